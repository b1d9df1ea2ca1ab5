package taurus;

/** A thin logger for mentions, over {@link Log2}. */
public final class MentionLogger {
    private MentionLogger() {
    }

    public static void log(String module, String tag, String msg) {
        Log2.info(module, tag == null ? "mention" : tag, msg);
    }
}
