package com.alibaba.android.dingtalkui.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import taurus.ServiceRegistry;

/**
 * Short messages to the user, shown on the main thread.
 */
public final class DtToastTool {
    private DtToastTool() {
    }

    /** Shows the text; duration 0 is short, anything else long. Empty text shows nothing. */
    public static void show(final String text, final int duration) {
        final Context context = ServiceRegistry.getInstance().getContext();
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text,
                duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show());
    }
}
