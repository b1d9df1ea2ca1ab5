/*
 * Displays short toasts through the application context, posting to the main looper when called
 * from another thread.
 */
package com.alibaba.dinggov.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast on the main thread, optionally led by an icon-font glyph.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        Runnable r = () -> Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    public static void show(Context context, String icon, String msg) {
        // Icon and message are joined by one space, e.g. icon "i" and message "Saved" show "i
        // Saved"; a null or empty icon leaves the message unchanged.
        show(context, icon == null || icon.isEmpty() ? msg : icon + " " + msg);
    }
}
