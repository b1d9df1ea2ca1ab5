/*
 * Adapts the Logger interface to the TLog static methods, but only when the TLog class can be
 * loaded at runtime. A static initializer probes for the class once, and every method checks the
 * resulting flag, dropping the message when it is false.
 */
package taurus;

import com.taobao.tao.log.TLog;

public class TLogLogger implements Logger {

    /**
     * Written once by the static block and only read afterwards.
     */
    private static boolean tlogAvailable;

    static {
        try {
            // Class.forName loads the class. A ClassNotFoundException leaves logging off for the
            // life of the process, so a log call never fails because TLog is absent.
            Class.forName("com.taobao.tao.log.TLog");
            tlogAvailable = true;
        } catch (ClassNotFoundException e) {
            tlogAvailable = false;
        }
    }

    @Override
    public void logv(String moduleName, String tag, String message) {
        if (tlogAvailable) {
            TLog.logv(moduleName, tag, message);
        }
    }

    @Override
    public void logd(String moduleName, String tag, String message) {
        if (tlogAvailable) {
            TLog.logd(moduleName, tag, message);
        }
    }

    @Override
    public void logi(String moduleName, String tag, String message) {
        if (tlogAvailable) {
            TLog.logi(moduleName, tag, message);
        }
    }

    @Override
    public void logw(String moduleName, String tag, String message) {
        if (tlogAvailable) {
            TLog.logw(moduleName, tag, message);
        }
    }

    @Override
    public void loge(String moduleName, String tag, String message) {
        if (tlogAvailable) {
            TLog.loge(moduleName, tag, message);
        }
    }

    @Override
    public void loge(String moduleName, String tag, String message, Throwable throwable) {
        if (tlogAvailable) {
            // This overload joins module and tag with a dot; for example, "Share" and "Audio"
            // become "Share.Audio", since TLog is called here with one combined tag.
            TLog.loge(moduleName + "." + tag, message, throwable);
        }
    }

}
