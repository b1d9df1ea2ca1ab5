package com.alibaba.android.dingtalk.smartwork.idl.model;

import com.laiwang.idl.FieldId;

import java.io.Serializable;

/**
 * The security token of a check-in and when it was made.
 */
public class WuaModel implements Serializable {
    @FieldId(1)
    public String timestamp;
    @FieldId(2)
    public String wua;
}
