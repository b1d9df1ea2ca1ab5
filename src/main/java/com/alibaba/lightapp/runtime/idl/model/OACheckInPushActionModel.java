package com.alibaba.lightapp.runtime.idl.model;

import com.laiwang.idl.FieldId;

import taurus.WireMessage;

/**
 * A button of a check-in notice: its title and the url it opens.
 */
public final class OACheckInPushActionModel implements WireMessage {
    @FieldId(1)
    public String title;
    @FieldId(2)
    public String url;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                title = (String) value;
                break;
            case 2:
                url = (String) value;
                break;
            default:
                break;
        }
    }
}
