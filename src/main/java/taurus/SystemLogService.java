/*
 * Sends each log level to the matching android.util.Log method. The tag is the module name and the
 * tag joined with a dot, e.g. "net" and "http" give "net.http".
 */
package taurus;

import android.util.Log;

/**
 * The {@link LogService2} registered at start: writes to the system log as "module.tag".
 */
public class SystemLogService implements LogService2 {

    @Override
    public void logv(String moduleName, String tag, String message) {
        // String.valueOf turns a null message into the text "null", so every level logs something
        // for it.
        Log.v(moduleName + "." + tag, String.valueOf(message));
    }

    @Override
    public void logd(String moduleName, String tag, String message) {
        Log.d(moduleName + "." + tag, String.valueOf(message));
    }

    @Override
    public void logi(String moduleName, String tag, String message) {
        Log.i(moduleName + "." + tag, String.valueOf(message));
    }

    @Override
    public void logw(String moduleName, String tag, String message) {
        Log.w(moduleName + "." + tag, String.valueOf(message));
    }

    @Override
    public void loge(String moduleName, String tag, String message) {
        Log.e(moduleName + "." + tag, String.valueOf(message));
    }

    @Override
    public void loge(String moduleName, String tag, String message, Throwable throwable) {
        // Log.e writes the throwable's stack trace after the message.
        Log.e(moduleName + "." + tag, String.valueOf(message), throwable);
    }
}
