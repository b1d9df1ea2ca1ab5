package com.alibaba.android.dingtalk.smartwork.idl.model;

import com.laiwang.idl.FieldId;

import java.util.List;

/**
 * The punch-device list and the time it was made.
 */
public class DingAtmInfoResult {
    @FieldId(1)
    public Long timestamp;
    @FieldId(2)
    public List<DingAtmCorpModel> dingAtmCorpModels;
}
