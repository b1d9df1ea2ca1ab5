/*
 * Fans each log call out to two sinks: a LogService2 looked up through ServiceLocator and a
 * TLogLogger. Every level method first calls isLoggerAvailable, which fetches the service lazily,
 * and forwards the message to the service when it is present. It then forwards to the TLogLogger
 * unconditionally, so TLog output does not depend on the service being registered.
 */
package taurus;

public class CompositeLogger implements Logger {

    /**
     * Stays null until a lookup succeeds. A service registered after this logger is created is
     * therefore picked up on the next log call.
     */
    private LogService2 serviceLogger;

    private TLogLogger tlogLogger = new TLogLogger();

    @Override
    public void logv(String moduleName, String tag, String message) {
        if (isLoggerAvailable()) {
            serviceLogger.logv(moduleName, tag, message);
        }
        tlogLogger.logv(moduleName, tag, message);
    }

    @Override
    public void logd(String moduleName, String tag, String message) {
        if (isLoggerAvailable()) {
            serviceLogger.logd(moduleName, tag, message);
        }
        tlogLogger.logd(moduleName, tag, message);
    }

    @Override
    public void logi(String moduleName, String tag, String message) {
        if (isLoggerAvailable()) {
            serviceLogger.logi(moduleName, tag, message);
        }
        tlogLogger.logi(moduleName, tag, message);
    }

    @Override
    public void logw(String moduleName, String tag, String message) {
        if (isLoggerAvailable()) {
            serviceLogger.logw(moduleName, tag, message);
        }
        tlogLogger.logw(moduleName, tag, message);
    }

    @Override
    public void loge(String moduleName, String tag, String message) {
        if (isLoggerAvailable()) {
            serviceLogger.loge(moduleName, tag, message);
        }
        tlogLogger.loge(moduleName, tag, message);
    }

    @Override
    public void loge(String moduleName, String tag, String message, Throwable throwable) {
        if (isLoggerAvailable()) {
            serviceLogger.loge(moduleName, tag, message, throwable);
        }
        tlogLogger.loge(moduleName, tag, message, throwable);
    }

    /**
     * Caches the first non-null lookup result and keeps it; while the lookup keeps returning null,
     * it is repeated on every log call.
     */
    private boolean isLoggerAvailable() {
        if (serviceLogger != null) {
            return true;
        } else {
            serviceLogger = ServiceLocator.get(LogService2.class);
            return serviceLogger != null;
        }
    }

}
