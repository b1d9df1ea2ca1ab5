package com.alibaba.lightapp.runtime.idl.model;

import com.laiwang.idl.FieldId;

/**
 * A report of the Bluetooth state for a corp.
 */
public class BluetoothReportRequestV2 {
    @FieldId(1)
    public String corpId;
}
