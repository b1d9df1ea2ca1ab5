package taurus;

/** A thin logger over {@link Log2}. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void e(String module, String tag, String msg) {
        Log2.error(module, tag, msg);
    }
}
