/*
 * Wraps SDKLogger so each info, error and verbose message is also sent to TraceUtil before the
 * usual file and logcat output; trace keys are TAG, the caller's tag, or a tag joined with "_"
 * through StringUtil.getAppendString, and Throwables are traced as stack-trace text via the
 * inherited nvl.
 */
package com.alibaba.alimei.framework.utils;

import com.alibaba.alimei.framework.perf.TraceUtil;

public class CMailLogger extends SDKLogger {

    private static final String TAG = "CMailLogger";

    public static int i(String message) {
        TraceUtil.trace(TAG, nvl(message));
        return SDKLogger.i(message);
    }

    /**
     * The tag only reaches the trace; SDKLogger.i receives the message alone and logs it under
     * SDKLogger's own tag.
     */
    public static int i(String tag, String message) {
        TraceUtil.trace(tag, nvl(message));
        return SDKLogger.i(message);
    }

    public static int i(String tag, Throwable tr) {
        TraceUtil.trace(StringUtil.getAppendString(TAG, "_", tag), nvl(tr));
        return SDKLogger.i(tag, tr);
    }

    public static int i(String tag, String message, Throwable tr) {
        TraceUtil.trace(StringUtil.getAppendString(tag, "_", message), nvl(tr));
        return SDKLogger.i(message, tr);
    }

    public static int e(String message) {
        TraceUtil.trace(TAG, nvl(message));
        return SDKLogger.e(message);
    }

    public static int e(String tag, String message) {
        TraceUtil.trace(tag, nvl(message));
        return SDKLogger.e(message);
    }

    /**
     * Here the tag is passed to SDKLogger.e(String, Throwable) as its message, while the trace key
     * joins this class's TAG with it.
     */
    public static int e(String tag, Throwable tr) {
        TraceUtil.trace(StringUtil.getAppendString(TAG, "_", tag), nvl(tr));
        return SDKLogger.e(tag, tr);
    }

    /**
     * The trace key joins tag and message, and SDKLogger.e(message, tr) logs under SDKLogger's
     * tag, so the caller's tag is left out of the file and logcat output.
     */
    public static int e(String tag, String message, Throwable tr) {
        TraceUtil.trace(StringUtil.getAppendString(tag, "_", message), nvl(tr));
        return SDKLogger.e(message, tr);
    }

    public static int v(String message) {
        TraceUtil.trace(TAG, nvl(message));
        return SDKLogger.v(message);
    }

    public static int v(String tag, String message) {
        TraceUtil.trace(tag, nvl(message));
        return SDKLogger.v(message);
    }

    public static int v(String tag, Throwable tr) {
        TraceUtil.trace(StringUtil.getAppendString(TAG, "_", tag), nvl(tr));
        return SDKLogger.v(tag, tr);
    }

    public static int v(String tag, String message, Throwable tr) {
        TraceUtil.trace(StringUtil.getAppendString(tag, "_", message), nvl(tr));
        return SDKLogger.v(message, tr);
    }

}
