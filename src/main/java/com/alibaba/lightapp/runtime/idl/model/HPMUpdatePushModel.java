/*
 * decode receives one tag and value at a time and stores the value in the field whose @FieldId
 * matches that tag.
 */
package com.alibaba.lightapp.runtime.idl.model;

import com.laiwang.idl.FieldId;

import java.util.List;

import taurus.WireMessage;

/**
 * An HPM command: all apps, or the listed ones.
 */
public final class HPMUpdatePushModel implements WireMessage {
    @FieldId(1)
    public boolean all;
    @FieldId(2)
    public List<String> appIds;
    @FieldId(3)
    public Integer bizType;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            // all is a primitive, so a null value becomes false instead of failing to unbox.
            case 1: all = value != null && (Boolean) value; break;
            case 2: appIds = (List<String>) value; break;
            case 3: bizType = (Integer) value; break;
            default: break;
        }
    }
}
