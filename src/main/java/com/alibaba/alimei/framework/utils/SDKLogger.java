/*
 * Central SDK logger: each level method first writes the tag, message and optional throwable to
 * FileLogger, then writes to Android logcat at the matching level only while DEBUG is true.
 * Methods without a tag use the fixed TAG. nvl replaces a null message with fixed error text
 * before either output, and its Throwable overload turns a throwable into stack-trace text for
 * callers such as CMailLogger.
 */
package com.alibaba.alimei.framework.utils;

import android.util.Log;

import com.alibaba.alimei.framework.utils.log.FileLogger;

public class SDKLogger {
    private static final String TAG = "AlimeilSDK";
    public static Class serviceType;
    /**
     * A compile-time constant, so file logging cannot be switched off at runtime; only DEBUG gates
     * logcat.
     */
    private static final boolean FILE_LOG_SWITCHER = true;
    /**
     * Public and mutable: setting it false silences logcat while file logging continues, and
     * SDKCrashLogger reads it too.
     */
    public static boolean DEBUG = true;

    /**
     * Returns Log.i's result, the number of bytes written, while DEBUG is on, and 0 otherwise; the
     * other level methods follow the same rule.
     */
    public static int i(String message) {
        if (FILE_LOG_SWITCHER) {
            FileLogger.log(TAG, nvl(message));
        }
        if (DEBUG) {
            return Log.i(TAG, nvl(message));
        }
        return 0;
    }

    public static int i(String message, Throwable throwable) {
        if (FILE_LOG_SWITCHER) {
            FileLogger.log(TAG, nvl(message), throwable);
        }
        if (DEBUG) {
            return Log.i(TAG, nvl(message), throwable);
        }
        return 0;
    }

    public static int e(String message) {
        if (FILE_LOG_SWITCHER) {
            FileLogger.log(TAG, nvl(message));
        }
        if (DEBUG) {
            return Log.e(TAG, nvl(message));
        }
        return 0;
    }

    /**
     * The caller's tag reaches both outputs here, unlike e(String), which uses TAG.
     */
    public static int e(String tag, String message) {
        if (FILE_LOG_SWITCHER) {
            FileLogger.log(tag, nvl(message));
        }
        if (DEBUG) {
            return Log.e(tag, nvl(message));
        }
        return 0;
    }

    public static int e(String message, Throwable throwable) {
        if (FILE_LOG_SWITCHER) {
            FileLogger.log(TAG, nvl(message), throwable);
        }
        if (DEBUG) {
            return Log.e(TAG, nvl(message), throwable);
        }
        return 0;
    }

    /**
     * The only method here that catches exceptions from either output: a failure is printed and 0
     * is returned instead of throwing.
     */
    public static int e(String tag, String message, Throwable throwable) {
        try {
            if (FILE_LOG_SWITCHER) {
                FileLogger.log(tag, nvl(message), throwable);
            }
            if (DEBUG) {
                return Log.e(tag, nvl(message), throwable);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }        
        return 0;
    }

    public static int v(String message) {
        if (FILE_LOG_SWITCHER) {
            FileLogger.log(TAG, nvl(message));
        }
        if (DEBUG) {
            return Log.v(TAG, nvl(message));
        }
        return 0;
    }

    public static int v(String message, Throwable throwable) {
        if (FILE_LOG_SWITCHER) {
            FileLogger.log(TAG, nvl(message), throwable);
        }
        if (DEBUG) {
            return Log.v(TAG, nvl(message), throwable);
        }
        return 0;
    }

    public static int w(String message) {
        if (FILE_LOG_SWITCHER) {
            FileLogger.log(TAG, nvl(message));
        }
        if (DEBUG) {
            return Log.w(TAG, nvl(message));
        }
        return 0;
    }

    public static int w(String message, Throwable throwable) {
        if (FILE_LOG_SWITCHER) {
            FileLogger.log(TAG, nvl(message), throwable);
        }
        if (DEBUG) {
            return Log.w(TAG, nvl(message), throwable);
        }
        return 0;
    }

    public static int d(String message) {
        if (FILE_LOG_SWITCHER) {
            FileLogger.log(TAG, nvl(message));
        }
        if (DEBUG) {
            return Log.d(TAG, nvl(message));
        }
        return 0;
    }

    /**
     * Unlike d(String), the caller's tag is used for both the file entry and logcat.
     */
    public static int d(String tag, String message) {
        if (FILE_LOG_SWITCHER) {
            FileLogger.log(tag, nvl(message));
        }
        if (DEBUG) {
            return Log.d(tag, nvl(message));
        }
        return 0;
    }

    public static int d(String message, Throwable throwable) {
        if (FILE_LOG_SWITCHER) {
            FileLogger.log(TAG, nvl(message), throwable);
        }
        if (DEBUG) {
            return Log.d(TAG, nvl(message), throwable);
        }
        return 0;
    }

    public static int d(String tag, String message, Throwable throwable) {
        if (FILE_LOG_SWITCHER) {
            FileLogger.log(tag, nvl(message), throwable);
        }
        if (DEBUG) {
            return Log.d(tag, nvl(message), throwable);
        }
        return 0;
    }

    public static String nvl(String message) {
        if (message == null) {
            return "PARAM ERROR, MSG CANNOT BE NULL";
        }
        return message;
    }

    /**
     * Gives the full stack trace as text via CommonUtils, for places where a throwable must be
     * logged as a string.
     */
    public static String nvl(Throwable t) {
        if (t == null) {
            return "PARAM ERROR, Throwable CANNOT BE NULL";
        }
        return CommonUtils.getStackTrace(t);
    }

    public static boolean isWarnEnabled() {
        return true;
    }
}
