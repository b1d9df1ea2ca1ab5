package com.alibaba.lightapp.runtime;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.alipay.mobile.nebula.util.H5Utils;

import taurus.ServiceRegistry;

/**
 * Pauses the pages' JavaScript timers while none of the app's screens shows, and resumes them when
 * one shows again. The timers are process-wide, so one web view of its own pauses them all.
 */
public final class BackgroundPauseManager implements Application.ActivityLifecycleCallbacks {
    private static final BackgroundPauseManager INSTANCE = new BackgroundPauseManager();

    private boolean mInited;
    private int mStarted;
    private WebView mTimerView;

    private BackgroundPauseManager() {
    }

    public static BackgroundPauseManager getInstance() {
        return INSTANCE;
    }

    /** Starts watching the app's screens; later calls do nothing. Any thread may call it. */
    public void init() {
        H5Utils.runOnMain(() -> {
            Context context = ServiceRegistry.getInstance().getApplicationContext();
            if (mInited || !(context instanceof Application)) {
                return;
            }
            mInited = true;
            ((Application) context).registerActivityLifecycleCallbacks(this);
        });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted++;
        if (mStarted == 1 && mTimerView != null) {
            mTimerView.resumeTimers();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStarted = Math.max(0, mStarted - 1);
        if (mStarted == 0 && !activity.isChangingConfigurations()) {
            if (mTimerView == null) {
                mTimerView = new WebView(activity.getApplicationContext());
            }
            mTimerView.pauseTimers();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
