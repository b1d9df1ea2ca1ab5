/*
 * Reports crashes: with SDKLogger.DEBUG on it writes to logcat and prints the stack, and once
 * serviceType is set it also sends the message, prefixed with the tag and no separator, plus the
 * throwable to that type's file logger from FileLoggerFactory.
 */
package com.alibaba.alimei.framework.utils;

import android.util.Log;

import com.alibaba.alimei.framework.utils.log.FileLoggerFactory;

public class SDKCrashLogger {
    private static final String TAG = "AlimeilSDK";
    public static Class serviceType;
    public static void e(String message, Throwable throwable) {
        if (SDKLogger.DEBUG) {
            Log.e(TAG, nvl(message), throwable);
            throwable.printStackTrace();
        }
        if (serviceType != null) {
            FileLoggerFactory.getInstance().getFileLoggerInstance(serviceType)
                    .log(TAG + nvl(message), throwable);
        }
    }
    public static String nvl(String message) {
        if (message == null) {
            return "PARAM ERROR, MSG CANNOT BE NULL";
        }
        return message;
    }
    public static boolean isWarnEnabled() {
        return true;
    }
}
