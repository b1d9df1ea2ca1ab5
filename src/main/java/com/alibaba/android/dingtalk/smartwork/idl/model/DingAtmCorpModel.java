package com.alibaba.android.dingtalk.smartwork.idl.model;

import com.laiwang.idl.FieldId;

import java.util.List;

/**
 * The attendance machines of one corp, legacy and punch-event ones.
 */
public class DingAtmCorpModel {
    @FieldId(1)
    public String corpId;
    @FieldId(2)
    public List<DingAtmItemModel> oldDingAtmList;
    @FieldId(3)
    public List<DingAtmItemModel> newDingAtmList;
}
