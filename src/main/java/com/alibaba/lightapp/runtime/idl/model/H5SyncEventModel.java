package com.alibaba.lightapp.runtime.idl.model;

import com.laiwang.idl.FieldId;

import taurus.WireMessage;

/**
 * A server event for the pages of one namespace; jsonData is the event's JSON text.
 */
public final class H5SyncEventModel implements WireMessage {
    @FieldId(1)
    public String namespace;
    @FieldId(2)
    public String eventName;
    @FieldId(3)
    public String jsonData;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                namespace = (String) value;
                break;
            case 2:
                eventName = (String) value;
                break;
            case 3:
                jsonData = (String) value;
                break;
            default:
                break;
        }
    }
}
