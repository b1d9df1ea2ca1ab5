package com.alibaba.lightapp.runtime.idl.model;

import com.laiwang.idl.FieldId;

/**
 * The device list after a config update.
 */
public class AtmBluetoothConfigUpdateResponse {
    @FieldId(1)
    public DingAtmPushModel dingAtmPushModel;
}
