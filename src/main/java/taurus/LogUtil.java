package taurus;

/**
 * A second name for {@link Logger2}, used by some DAOs.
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
}
