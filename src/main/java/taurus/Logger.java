package taurus;

/**
 * A logger by module and tag. The static short forms log under the module "taurus" through
 * {@link CompositeLogger}, so their lines reach both the log service and the file log.
 */
public interface Logger {

    void logv(String moduleName, String tag, String message);

    void logd(String moduleName, String tag, String message);

    void logi(String moduleName, String tag, String message);

    void logw(String moduleName, String tag, String message);

    void loge(String moduleName, String tag, String message);

    void loge(String moduleName, String tag, String message, Throwable throwable);

    static void d(String tag, String message) {
        Default.LOGGER.logd("taurus", tag, message);
    }

    static void info(String tag, String message) {
        Default.LOGGER.logi("taurus", tag, message);
    }

    static void w(String tag, String message) {
        Default.LOGGER.logw("taurus", tag, message);
    }

    static void e(String tag, String message) {
        Default.LOGGER.loge("taurus", tag, message);
    }

    static void e(String tag, String message, Throwable throwable) {
        Default.LOGGER.loge("taurus", tag, message, throwable);
    }

    /** Holds the logger the static forms use. */
    final class Default {
        static final Logger LOGGER = new CompositeLogger();

        private Default() {
        }
    }
}
