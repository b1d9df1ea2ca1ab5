package com.alibaba.lightapp.runtime;

import android.content.Context;
import android.webkit.WebView;

import taurus.AppForegroundState;
import taurus.ServiceRegistry;

/**
 * Pauses the pages' JavaScript timers while none of the app's screens shows, and resumes them when
 * one shows again. The timers are process-wide, so one web view of its own pauses them all.
 */
public final class BackgroundPauseManager implements AppForegroundState.ForegroundListener {
    private static final BackgroundPauseManager INSTANCE = new BackgroundPauseManager();

    private volatile boolean mInited;
    private WebView mTimerView;

    private BackgroundPauseManager() {
    }

    public static BackgroundPauseManager getInstance() {
        return INSTANCE;
    }

    /** Starts listening for the app's foreground changes; later calls do nothing. Any thread may call it. */
    public synchronized void init() {
        if (!mInited) {
            mInited = true;
            AppForegroundState.getInstance().addListener(this);
        }
    }

    @Override
    public void onBackground() {
        Context context = ServiceRegistry.getInstance().getApplicationContext();
        if (mTimerView == null && context != null) {
            mTimerView = new WebView(context);
        }
        if (mTimerView != null) {
            mTimerView.pauseTimers();
        }
    }

    @Override
    public void onForeground() {
        if (mTimerView != null) {
            mTimerView.resumeTimers();
        }
    }
}
