/*
 * Decodes the result from a wire message: decode is handed one tag and value per call and casts
 * the value into the field whose @FieldId equals the tag. A null value sets the field to null. A
 * value of the wrong type throws ClassCastException.
 */
package com.alibaba.lightapp.runtime.idl.model;

import com.laiwang.idl.FieldId;

import java.util.List;
import java.util.Map;

import taurus.WireMessage;

/**
 * The result of a check-in: its code and message, and the error title and text to show.
 */
public final class OACheckInResultPushModel implements WireMessage {
    @FieldId(1)
    public String source;
    @FieldId(2)
    public Long planId;
    @FieldId(3)
    public String corpId;
    @FieldId(4)
    public Integer code;
    @FieldId(5)
    public String message;
    @FieldId(6)
    public String errorTitle;
    @FieldId(7)
    public String errorMessage;
    @FieldId(8)
    public Boolean alwaysShow;
    @FieldId(9)
    public Integer interval;
    @FieldId(10)
    public String icon;
    @FieldId(11)
    public List<OACheckInPushActionModel> actions;
    @FieldId(12)
    public Map<String, String> extension;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1: source = (String) value; break;
            case 2: planId = (Long) value; break;
            case 3: corpId = (String) value; break;
            // A value of another boxed type, such as a Long, throws here instead of being
            // converted.
            case 4: code = (Integer) value; break;
            case 5: message = (String) value; break;
            case 6: errorTitle = (String) value; break;
            case 7: errorMessage = (String) value; break;
            case 8: alwaysShow = (Boolean) value; break;
            case 9: interval = (Integer) value; break;
            case 10: icon = (String) value; break;
            case 11: actions = (List<OACheckInPushActionModel>) value; break;
            // The map is cast unchecked, so non-string keys or values only fail when they are
            // read.
            case 12: extension = (Map<String, String>) value; break;
            // Tags beyond 12 are ignored rather than rejected.
            default: break;
        }
    }
}
