/*
 * Writes statistics log lines under the tag "stat", filling each "{}" placeholder in the format
 * with the next argument.
 */
package taurus;

import android.util.Log;

/** A thin logger for statistics; "{}" in the format takes the next argument. */
public final class StatLog {
    private static final String TAG = "stat";

    private StatLog() {
    }

    static String format(String fmt, Object... args) {
        if (fmt == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int arg = 0;
        int at;
        // Each "{}" takes the next argument, and once the arguments run out the remaining
        // placeholders stay as written. Example: format("a {} b {}", 1) appends "a 1", moves from
        // to 4, stops, then appends " b {}".
        while ((at = fmt.indexOf("{}", from)) >= 0 && args != null && arg < args.length) {
            sb.append(fmt, from, at).append(args[arg++]);
            from = at + 2;
        }
        // Arguments beyond the placeholders are dropped, and a null argument is written as "null".
        return sb.append(fmt.substring(from)).toString();
    }

    public static void debug(String fmt, Object... args) {
        Log.d(TAG, format(fmt, args));
    }

    public static void error(String msg, Throwable t, Object... args) {
        Log.e(TAG, format(msg, args), t);
    }
}
