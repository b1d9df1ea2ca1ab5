// Stand-in for the TLog SDK's static logger: lines at or above the set level go to the day's file of TLogInitializer.
package com.taobao.tao.log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class TLog {

    private TLog() {
    }

    public static void logv(String module, String tag, String msg) {
        TLogInitializer.getInstance().write(LogLevel.V, module + "." + tag, msg);
    }

    public static void logd(String module, String tag, String msg) {
        TLogInitializer.getInstance().write(LogLevel.D, module + "." + tag, msg);
    }

    public static void logi(String module, String tag, String msg) {
        TLogInitializer.getInstance().write(LogLevel.I, module + "." + tag, msg);
    }

    public static void logw(String module, String tag, String msg) {
        TLogInitializer.getInstance().write(LogLevel.W, module + "." + tag, msg);
    }

    public static void loge(String module, String tag, String msg) {
        TLogInitializer.getInstance().write(LogLevel.E, module + "." + tag, msg);
    }

    public static void loge(String tag, String msg, Throwable t) {
        StringWriter sw = new StringWriter();
        if (t != null) {
            t.printStackTrace(new PrintWriter(sw));
        }
        TLogInitializer.getInstance().write(LogLevel.E, tag, msg + (t == null ? "" : "\n" + sw));
    }
}
