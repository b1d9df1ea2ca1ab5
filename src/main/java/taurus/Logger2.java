/*
 * Static pass-throughs to android.util.Log by tag. debug and d both log at debug level, log and
 * info both log at info level, and every message goes through String.valueOf.
 */
package taurus;

import android.util.Log;

/**
 * The device-management module's logger, over android.util.Log.
 */
public final class Logger2 {

    private Logger2() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * log writes at info level, not at debug level.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logException(String tag, Throwable e) {
        // The throwable's toString becomes the message, and its stack trace follows it.
        Log.e(tag, String.valueOf(e), e);
    }
}
