/*
 * Carrier of sixteen @FieldId-numbered fields, numbered 1 to 16 in declaration order; all are
 * boxed or String, so each one stays null until set.
 */
package com.alibaba.lightapp.runtime.idl.model;

import com.laiwang.idl.FieldId;

/**
 * A Bluetooth check by an attendance machine.
 */
public class DingAtmRequestModel {
    @FieldId(1)
    public String corpId;
    @FieldId(2)
    public Long deviceUid;
    @FieldId(3)
    public Integer devServiceId;
    @FieldId(4)
    public Long devId;
    @FieldId(5)
    public Integer major;
    @FieldId(6)
    public Integer minor;
    @FieldId(7)
    public Integer sourceType;
    @FieldId(8)
    public Long checkTime;
    @FieldId(9)
    public Long planId;
    /**
     * deviceId is a String, unlike the Long deviceUid and devId above; the three are separate
     * fields with their own numbers.
     */
    @FieldId(10)
    public String deviceId;
    @FieldId(11)
    public String umidToken;
    @FieldId(12)
    public String checkWay;
    @FieldId(13)
    public String retainData;
    @FieldId(14)
    public String data;
    @FieldId(15)
    public Integer protocolVersion;
    @FieldId(16)
    public String protocolModel;
}
