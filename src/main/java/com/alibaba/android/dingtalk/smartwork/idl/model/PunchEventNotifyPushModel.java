/*
 * Carries a punch event's result under field ids 1 to 9. outerId and bizCode are the pair that
 * SmartWorkInterface.onReceiveEventResultPush receives. The numeric fields are boxed and may be
 * null, and extension holds extra text pairs.
 */
package com.alibaba.android.dingtalk.smartwork.idl.model;

import com.laiwang.idl.FieldId;

import java.util.Map;

/**
 * The result of a punch event.
 */
public class PunchEventNotifyPushModel {
    @FieldId(1)
    public String outerId;
    @FieldId(2)
    public String bizCode;
    @FieldId(3)
    public String corpId;
    @FieldId(4)
    public Integer audio;
    @FieldId(5)
    public Integer audioSwitch;
    @FieldId(6)
    public Map<String, String> extension;
    @FieldId(7)
    public String resultType;
    @FieldId(8)
    public String punchWay;
    @FieldId(9)
    public Integer interval;
}
