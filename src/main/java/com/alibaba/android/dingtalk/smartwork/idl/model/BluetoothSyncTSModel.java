/*
 * Holds a clock-sync broadcast as boxed values under wire field ids 1 to 7, so each field can be
 * null.
 */
package com.alibaba.android.dingtalk.smartwork.idl.model;

import com.laiwang.idl.FieldId;

/**
 * A clock-sync broadcast for an attendance machine.
 */
public class BluetoothSyncTSModel {
    @FieldId(1)
    public Long generateTimestamp;
    @FieldId(2)
    public Long timestamp;
    @FieldId(3)
    public Integer major;
    @FieldId(4)
    public Integer minor;
    @FieldId(5)
    public Integer devId;
    @FieldId(6)
    public Integer devServId;
    @FieldId(7)
    public Integer broadcastSeconds;
}
