/*
 * Decodes the notice from a wire message: each decode call gets one tag and value and casts the
 * value into the field whose @FieldId equals that tag. The cases run 1 to 14 in declaration order
 * and must match the annotations. Unlike the other fields, audio and audioModel are Integers.
 */
package com.alibaba.lightapp.runtime.idl.model;

import com.laiwang.idl.FieldId;

import java.util.List;
import java.util.Map;

import taurus.WireMessage;

/**
 * A check-in success notice: where it came from (source), the plan, the sound to play and the
 * popup to show.
 */
public final class OANotifyPushModel implements WireMessage {
    @FieldId(1)
    public String notifyId;
    @FieldId(2)
    public Integer audio;
    @FieldId(3)
    public Integer audioModel;
    @FieldId(4)
    public String source;
    @FieldId(5)
    public Map<String, String> extension;
    @FieldId(6)
    public Long planId;
    @FieldId(7)
    public String corpId;
    @FieldId(8)
    public String workDate;
    @FieldId(9)
    public Integer interval;
    @FieldId(10)
    public String title;
    @FieldId(11)
    public String content;
    @FieldId(12)
    public Boolean alwaysShow;
    @FieldId(13)
    public String icon;
    @FieldId(14)
    public List<OACheckInPushActionModel> actions;

    /**
     * Called once per received field; a null value sets the field to null, because casting null
     * succeeds in every case here.
     */
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1: notifyId = (String) value; break;
            case 2: audio = (Integer) value; break;
            case 3: audioModel = (Integer) value; break;
            case 4: source = (String) value; break;
            // The map is cast unchecked, so its keys and values are only checked as strings when
            // read.
            case 5: extension = (Map<String, String>) value; break;
            case 6: planId = (Long) value; break;
            case 7: corpId = (String) value; break;
            case 8: workDate = (String) value; break;
            case 9: interval = (Integer) value; break;
            case 10: title = (String) value; break;
            case 11: content = (String) value; break;
            case 12: alwaysShow = (Boolean) value; break;
            case 13: icon = (String) value; break;
            case 14: actions = (List<OACheckInPushActionModel>) value; break;
            // Unknown tags, such as 15, are skipped rather than rejected.
            default: break;
        }
    }
}
