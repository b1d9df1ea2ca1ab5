// Stand-in for the base SDK's common helpers: joined text and readable stack traces.
package com.alibaba.doraemon.utils;

import android.os.Looper;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CommonUtils {
    private CommonUtils() {
    }

    /** The parts joined in order. */
    public static String getAppendString(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            sb.append(p);
        }
        return sb.toString();
    }

    /** The throwable's class and message. */
    public static String getStackMsg(Throwable t) {
        return t == null ? "" : t.getClass().getName() + ": " + t.getMessage();
    }

    /** The throwable's full stack trace. */
    public static String getStackTrace(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        return w.toString();
    }

    /** Throws when not called on the main thread. */
    public static void throwExceptionNotMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must be called on the main thread");
        }
    }
}
