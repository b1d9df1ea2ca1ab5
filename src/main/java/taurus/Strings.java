package taurus;

import android.util.Log;

/**
 * Text for log lines.
 */
public final class Strings {
    private Strings() {
    }

    /** The parts joined in order. */
    public static String join(String[] parts) {
        return StringUtil.concat(parts);
    }

    /** The error with its stack, for a log line. */
    public static String describe(Throwable t) {
        return t == null ? "null" : Log.getStackTraceString(t);
    }
}
