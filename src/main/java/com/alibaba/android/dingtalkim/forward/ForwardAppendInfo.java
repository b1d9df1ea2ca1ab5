/*
 * Holds the note a user adds to a forward, and shouldSend decides whether it is worth sending.
 */
package com.alibaba.android.dingtalkim.forward;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The note a user adds to a forward.
 */
public class ForwardAppendInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public final String text;

    public ForwardAppendInfo(String text) {
        this.text = text;
    }

    public static boolean shouldSend(ForwardAppendInfo info) {
        // Null info, empty text or whitespace-only text all give false.
        return info != null && !TextUtils.isEmpty(info.text) && !TextUtils.isEmpty(info.text.trim());
    }
}
