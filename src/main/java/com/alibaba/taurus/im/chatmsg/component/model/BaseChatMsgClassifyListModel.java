/*
 * Holds one entry of a classified message list: the message, its timestamp, and a summary whose
 * text is run through IconUtil.format each time it is read.
 */
package com.alibaba.taurus.im.chatmsg.component.model;

import com.alibaba.android.ark.AIMMessage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import taurus.IconUtil;

public class BaseChatMsgClassifyListModel {

    /**
     * Source-retained int constants 0, 1 and 2 name the image, file and link categories.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChatMsgClassifyType {
        public static final int IMAGE = 0;
        public static final int FILE = 1;
        public static final int LINK = 2;
    }

    private AIMMessage mMessage;

    public AIMMessage getMessage() {
        return mMessage;
    }

    public void setMessage(AIMMessage mMessage) {
        this.mMessage = mMessage;
    }

    private long timestamp;

    private String summary;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * setSummary keeps the raw text, so formatted output comes only from this getter and is
     * recomputed on each call.
     */
    public String getSummary() {
        return IconUtil.format(summary);
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
