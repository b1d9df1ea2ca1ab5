/*
 * Writes the runtime's trace lines to the Android log at info level: each public method fixes an
 * area, and trace joins the parts into one message under the tag "Mini" plus that area. For
 * example, traceApi("Loader", "id=", 7) logs "Loader: id=7" under the tag "MiniApi".
 */
package com.alibaba.lightapp.runtime.miniapp.monitor;

import android.util.Log;

/**
 * The mini-app runtime's trace log: each line is tagged with its area (api, widget, app, ...)
 * and joins its parts; a Throwable part is logged as the line's exception.
 */
public final class MiniLogger {
    private MiniLogger() {
    }

    private static void trace(String area, String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        Throwable error = null;
        // Only the first Throwable becomes the logged exception; any later one is appended as
        // text, and a null part appends "null".
        for (Object p : parts) {
            if (p instanceof Throwable && error == null) {
                error = (Throwable) p;
            } else {
                sb.append(p);
            }
        }
        Log.i("Mini" + area, tag + ": " + sb, error);
    }

    public static void traceApi(String tag, Object... parts) {
        trace("Api", tag, parts);
    }

    public static void traceWidget(String tag, Object... parts) {
        trace("Widget", tag, parts);
    }

    public static void traceApp(String tag, Object... parts) {
        trace("App", tag, parts);
    }

    public static void traceTask(String tag, Object... parts) {
        trace("Task", tag, parts);
    }

    public static void traceCore(String tag, Object... parts) {
        trace("Core", tag, parts);
    }

    public static void traceData(String tag, Object... parts) {
        trace("Data", tag, parts);
    }

    public static void tracePerf(String tag, Object... parts) {
        trace("Perf", tag, parts);
    }

    public static void traceModule(String tag, Object... parts) {
        trace("Module", tag, parts);
    }
}
