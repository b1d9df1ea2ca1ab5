/*
 * Serializable carrier of six @FieldId-numbered fields; all are Strings or boxed Longs, so any
 * field left unset stays null.
 */
package com.alibaba.lightapp.runtime.idl.model;

import com.laiwang.idl.FieldId;

import java.io.Serializable;

/**
 * A confirmation of a pending Bluetooth check.
 */
public class BleCheckConfirmRequest implements Serializable {
    @FieldId(1)
    public String userId;
    @FieldId(2)
    public String corpId;
    @FieldId(3)
    public Long deviceUid;
    @FieldId(4)
    public Long checkTime;
    @FieldId(5)
    public String bluetoothToken;
    @FieldId(6)
    public String photoUrl;
}
