/*
 * A ding prepared for sending, adding a receiver list and an urge flag. Its equality matches on
 * receiverList and source instead of creator and dingId, so two sends from the same source to the
 * same receivers, in the same order, compare equal.
 */
package com.alibaba.taurus.im.base.model.ding;

import java.util.ArrayList;
import java.util.List;

public class DingSendModel extends DingModel {

    public List<Target> receiverList;
    public boolean urge;

    public DingSendModel() {
    }

    /**
     * Copies a subset of the model's fields and marks the copy as sent. It stores the receivers in
     * receiverList, turning null into an empty list, and leaves the inherited receivers field
     * null. Lists and nested objects are shared, not copied.
     */
    public DingSendModel(DingModel model) {
        bodyType = model.bodyType;
        creator = model.creator;
        dingBody = model.dingBody;
        source = model.source;
        notifyType = model.notifyType;
        bodyType = model.bodyType;
        createTime = model.createTime;
        dingId = model.dingId;
        newDingBody = model.newDingBody;
        newDingBodyContentType = model.newDingBodyContentType;
        newDingTextType = model.newDingTextType;
        isSent = true;
        scene = model.scene;
        this.receiverList = model.receivers == null ? new ArrayList<Target>(0) : model.receivers;
        this.additionalTypes = model.additionalTypes;
        this.scheduleTime = model.scheduleTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        DingSendModel that = (DingSendModel) obj;
        // Needs receiverList and source to be non-null; the no-arg constructor leaves receiverList
        // null.
        if (!receiverList.equals(that.receiverList)) return false;
        return source.equals(that.source);
    }

    @Override
    public int hashCode() {
        int result = receiverList.hashCode();
        result = 31 * result + source.hashCode();
        return result;
    }
}
