// Stand-in for the mini-app engine's logger: writes to the platform log.
package com.alibaba.ariver.kernel.common.utils;

import android.util.Log;

/**
 * Sends every call to android.util.Log; warnings with a throwable log only its text.
 */
public final class RVLogger {
    private RVLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void e(String tag, Throwable e) {
        e(tag, String.valueOf(e), e);
    }

    public static void w(String tag, String msg, Throwable e) {
        w(tag, msg + ": " + e);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }
}
