package com.alibaba.alimei.restfulapi.support;

import android.util.Log;

/**
 * The REST client's log, filtered by level (1 errors only .. 5 everything).
 */
public final class ARFLogger {

    private static final String TAG = "AlimeiRestful";
    private static volatile int sLevel = 1;

    private ARFLogger() {
    }

    public static void setLoggerLevel(int level) {
        sLevel = level;
    }

    public static void d(String msg) {
        if (sLevel >= 5) {
            Log.d(TAG, msg);
        }
    }

}
