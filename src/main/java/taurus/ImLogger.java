package taurus;

/** A thin logger for the IM module, over {@link Log2}. */
public final class ImLogger {
    private ImLogger() {
    }

    public static void logError(String tag, String msg) {
        Log2.error("im", tag, msg);
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log2.error("im", tag, msg, t);
    }

    public static void e(String tag, String msg) {
        logError(tag, msg);
    }
}
