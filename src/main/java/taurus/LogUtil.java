package taurus;

/**
 * A second name for the app's loggers: {@link Logger2} with a tag, {@link Log2} with a module too.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        Logger2.error(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger2.info(tag, msg);
    }

    public static void e(String module, String tag, String msg) {
        Log2.error(module, tag, msg);
    }
}
