package com.alibaba.android.dingtalk.smartwork.idl.model;

import com.laiwang.idl.FieldId;

import java.io.Serializable;
import java.util.List;

/**
 * Security data sent with a check-in: the token and the risky apps installed.
 */
public class SecurityInfoModel implements Serializable {
    @FieldId(1)
    public WuaModel wua;
    @FieldId(2)
    public List<String> riskApp;
}
