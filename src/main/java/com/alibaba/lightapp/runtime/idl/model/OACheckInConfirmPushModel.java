/*
 * Decodes the notice from a wire message. Each call to decode carries one tag and its value, and
 * the value is cast and stored in the field with that @FieldId number, so the switch cases must
 * stay in step with the annotations.
 */
package com.alibaba.lightapp.runtime.idl.model;

import com.laiwang.idl.FieldId;

import java.util.List;

import taurus.WireMessage;

/**
 * A notice asking the user to confirm a check-in record.
 */
public final class OACheckInConfirmPushModel implements WireMessage {
    @FieldId(1)
    public String source;
    @FieldId(2)
    public Long planId;
    @FieldId(3)
    public String corpId;
    @FieldId(4)
    public Long recordId;
    @FieldId(5)
    public String title;
    @FieldId(6)
    public String content;
    @FieldId(7)
    public Boolean alwaysShow;
    @FieldId(8)
    public String icon;
    @FieldId(9)
    public List<OACheckInPushActionModel> actions;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1: source = (String) value; break;
            case 2: planId = (Long) value; break;
            case 3: corpId = (String) value; break;
            case 4: recordId = (Long) value; break;
            case 5: title = (String) value; break;
            case 6: content = (String) value; break;
            case 7: alwaysShow = (Boolean) value; break;
            case 8: icon = (String) value; break;
            // This cast is unchecked, so a wrong element type only shows up when an element is
            // read.
            case 9: actions = (List<OACheckInPushActionModel>) value; break;
            // Unknown tags are skipped, so extra fields from a sender do not stop decoding.
            default: break;
        }
    }
}
