/*
 * Writes to the Android system log with the caller's tag unchanged. log writes at debug level; the
 * other methods write at the level their names give.
 */
package taurus;

import android.util.Log;

/** A thin logger over the system log. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void log(String tag, String msg) {
        // A null msg is logged as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg, Throwable t) {
        Log.i(tag, String.valueOf(msg), t);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
