/*
 * Carrier of four numbered fields; success and needSyncTS are boxed Booleans, so readers must
 * handle null apart from false.
 */
package com.alibaba.lightapp.runtime.idl.model;

import com.alibaba.android.dingtalk.smartwork.idl.model.BluetoothSyncTSModel;
import com.laiwang.idl.FieldId;

/**
 * The answer to a Bluetooth check.
 */
public class BluetoothCheckResp {
    @FieldId(1)
    public Boolean success;
    @FieldId(2)
    public BluetoothSyncTSModel syncTSModel;
    @FieldId(3)
    public Boolean needSyncTS;
    @FieldId(4)
    public String message;
}
