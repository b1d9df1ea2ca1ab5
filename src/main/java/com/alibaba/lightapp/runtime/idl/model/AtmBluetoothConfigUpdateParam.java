package com.alibaba.lightapp.runtime.idl.model;

import com.laiwang.idl.FieldId;

/**
 * An update of a corp's Bluetooth check-in config.
 */
public class AtmBluetoothConfigUpdateParam {
    @FieldId(1)
    public String corpId;
    @FieldId(2)
    public String updateType;
    @FieldId(3)
    public String data;
}
