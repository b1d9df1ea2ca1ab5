// Stand-in for the foundation SDK's statistics worker: one background thread with a Handler.
package com.alibaba.doraemon.impl.statistics;

import android.os.Handler;
import android.os.HandlerThread;

public class StatisticsTrigger {
    private static StatisticsTrigger sInstance;

    private final Handler mHandler;

    private StatisticsTrigger() {
        HandlerThread thread = new HandlerThread("StatisticsTrigger");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static synchronized StatisticsTrigger getInstance() {
        if (sInstance == null) {
            sInstance = new StatisticsTrigger();
        }
        return sInstance;
    }

    public Handler getHandler() {
        return mHandler;
    }
}
