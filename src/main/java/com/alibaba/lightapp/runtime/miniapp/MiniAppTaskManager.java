package com.alibaba.lightapp.runtime.miniapp;

import android.app.Activity;

import taurus.ContextHolder;

/**
 * The mini-app screens' task: the screen in front.
 */
public final class MiniAppTaskManager {
    private static final MiniAppTaskManager INSTANCE = new MiniAppTaskManager();

    private MiniAppTaskManager() {
    }

    public static MiniAppTaskManager getInstance() {
        return INSTANCE;
    }

    /** The resumed activity in front, or null when none is alive. */
    public Activity getTopActivity() {
        Activity a = ContextHolder.getCurrentActivity();
        return a == null || a.isFinishing() || a.isDestroyed() ? null : a;
    }
}
