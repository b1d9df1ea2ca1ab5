package com.alibaba.dinggov.foundation.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

import taurus.ContextHolder;

/**
 * The app's foreground state as the start tracks it: the screen in front.
 */
public final class AppStateTracker {
    private static final AppStateTracker INSTANCE = new AppStateTracker();

    private AppStateTracker() {
    }

    public static AppStateTracker getInstance() {
        return INSTANCE;
    }

    public WeakReference<Activity> getCurrentActivityRef() {
        return new WeakReference<>(ContextHolder.getCurrentActivity());
    }
}
