/*
 * Plain carrier of ten fields numbered by @FieldId from 1 to 10 in declaration order; every field
 * is a boxed type, so each one stays null until it is set.
 */
package com.alibaba.lightapp.runtime.idl.model;

import com.laiwang.idl.FieldId;

/**
 * A request to broadcast the user's check to an attendance machine.
 */
public class AtmBluetoothCheckPushModel {
    @FieldId(1)
    public Boolean reversBroadcastEnable;
    @FieldId(2)
    public Long atmUserId;
    @FieldId(3)
    public Long deviceId;
    @FieldId(4)
    public Long userCheckTime;
    @FieldId(5)
    public Long expireAt;
    @FieldId(6)
    public Long duration;
    @FieldId(7)
    public Integer devServId;
    @FieldId(8)
    public Integer dutyType;
    @FieldId(9)
    public Integer major;
    @FieldId(10)
    public Integer minor;
}
