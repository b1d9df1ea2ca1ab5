package taurus;

/** A thin logger for sharing, over {@link Log2}. */
public final class ShareLog {
    private ShareLog() {
    }

    public static void e(String tag, String msg) {
        Log2.error("share", tag, msg);
    }

    public static void w(String tag, String msg) {
        Log2.warn("share", tag, msg);
    }

    public static void i(String tag, String msg) {
        Log2.info("share", tag, msg);
    }
}
