/*
 * Converts server update models into local update records, keeping each id, its version and any
 * new data. isVersionOnly separates a version bump from a content change.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardUpdateModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A change to a stored card: its new version and, when the content changed, the new data.
 */
public class InteractiveCardUpdateObject {
    public long cardInstanceId;
    public long version;
    public String cardData;
    public String privateCardData;

    /** True when only the version moved on. */
    public boolean isVersionOnly() {
        // True only when both data fields are null. An empty string counts as changed content.
        return cardData == null && privateCardData == null;
    }

    public static List<InteractiveCardUpdateObject> fromIdl(List<InteractiveCardUpdateModel> models) {
        List<InteractiveCardUpdateObject> list = new ArrayList<>();
        if (models != null) {
            for (InteractiveCardUpdateModel m : models) {
                // Null entries and entries without an id are dropped, so the result can be shorter
                // than the input.
                if (m == null || m.cardInstanceId == null) {
                    continue;
                }
                InteractiveCardUpdateObject o = new InteractiveCardUpdateObject();
                o.cardInstanceId = m.cardInstanceId;
                // A missing version becomes 0.
                o.version = m.version == null ? 0 : m.version;
                o.cardData = m.cardData;
                o.privateCardData = m.privateCardData;
                list.add(o);
            }
        }
        return list;
    }

    @Override
    public String toString() {
        // Card data is left out of the string.
        return "InteractiveCardUpdateObject{id=" + cardInstanceId + ", version=" + version + "}";
    }
}
