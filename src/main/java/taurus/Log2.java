/*
 * Writes lines to the Android system log under a combined "module/tag" tag. Each alias method
 * below ends in one of the same Log calls, by level.
 */
package taurus;

import android.util.Log;

/**
 * The app's log: each line carries its module and tag and goes to the system log.
 */
public final class Log2 {
    private Log2() {
    }

    /**
     * For example, module "im" and tag "Chat" give the tag "im/Chat".
     */
    private static String tag(String module, String tag) {
        return module + "/" + tag;
    }

    public static void debug(String module, String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it is passed to Log.
        Log.d(tag(module, tag), String.valueOf(msg));
    }

    public static void info(String module, String tag, String msg) {
        Log.i(tag(module, tag), String.valueOf(msg));
    }

    public static void warn(String module, String tag, String msg) {
        Log.w(tag(module, tag), String.valueOf(msg));
    }

    public static void error(String module, String tag, String msg) {
        Log.e(tag(module, tag), String.valueOf(msg));
    }

    public static void error(String module, String tag, String msg, Throwable t) {
        Log.e(tag(module, tag), String.valueOf(msg), t);
    }

    /**
     * e, exception, logInfo and logError only forward to the level methods above.
     */
    public static void e(String module, String tag, String msg) {
        error(module, tag, msg);
    }

    public static void exception(String module, String tag, String msg, Throwable t) {
        error(module, tag, msg, t);
    }

    /**
     * Logs the throwable with its stack trace at info level, not at error level.
     */
    public static void infoWithError(String module, String tag, String msg, Throwable t) {
        Log.i(tag(module, tag), String.valueOf(msg), t);
    }

    public static void logInfo(String module, String tag, String msg) {
        info(module, tag, msg);
    }

    public static void logError(String module, String tag, String msg) {
        error(module, tag, msg);
    }
}
