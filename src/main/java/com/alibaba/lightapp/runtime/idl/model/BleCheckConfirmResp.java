package com.alibaba.lightapp.runtime.idl.model;

import com.laiwang.idl.FieldId;

/**
 * The answer to a check confirmation.
 */
public class BleCheckConfirmResp {
    @FieldId(1)
    public Boolean success;
}
