package com.alibaba.taurus.cpic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.obvivex.emmsdk.component.push.processor.PushDispatcher;
import com.obvivex.emmsdk.component.sandbox.SandboxProvider;
import com.obvivex.stub.push.PushChannel;

import taurus.AppForegroundState;
import taurus.ContextHolder;

/**
 * The app's start: sets the context holders and joins each part of the app.
 */
public class TaurusApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // before any provider or *Prefs class reads it
        ContextHolder.init(this);
        SandboxProvider.setAuthority(getPackageName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        initEmm();
    }

    /** Device management: push messages reach their processors through the dispatcher. */
    private void initEmm() {
        PushChannel.getInstance().register(new PushDispatcher(this));
    }

    /**
     * Tells {@link AppForegroundState} when the first screen starts and the last one stops, and
     * {@link ContextHolder} which screen is in front.
     */
    static class ForegroundTracker implements ActivityLifecycleCallbacks {
        private int started;

        @Override
        public void onActivityStarted(Activity activity) {
            if (started++ == 0) {
                AppForegroundState.getInstance().notifyForeground();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--started == 0) {
                AppForegroundState.getInstance().notifyBackground();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ContextHolder.setCurrentActivity(activity);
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
}
