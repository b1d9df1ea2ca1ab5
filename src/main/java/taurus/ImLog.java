package taurus;

/** A thin logger for the IM module, over {@link Log2}. */
public final class ImLog {
    private ImLog() {
    }

    public static void debug(String tag, String msg) {
        Log2.debug("im", tag, msg);
    }

    public static void info(String tag, String msg) {
        Log2.info("im", tag, msg);
    }

    public static void error(String tag, String msg) {
        Log2.error("im", tag, msg);
    }
}
