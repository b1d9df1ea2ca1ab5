/*
 * Names the punch event to confirm by outerId and bizCode, with the corp and two context strings
 * sent as text.
 */
package com.alibaba.android.dingtalk.smartwork.idl.model;

import com.laiwang.idl.FieldId;

/**
 * A confirmation of a punch event.
 */
public class PunchEventConfirmRequest {
    @FieldId(1)
    public String outerId;
    @FieldId(2)
    public String bizCode;
    @FieldId(3)
    public String corpId;
    @FieldId(4)
    public String bizContext;
    @FieldId(5)
    public String ppContext;
}
