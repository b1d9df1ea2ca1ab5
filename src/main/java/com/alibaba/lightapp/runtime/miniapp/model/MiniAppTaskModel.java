package com.alibaba.lightapp.runtime.miniapp.model;

import android.app.Activity;

/**
 * A running mini app task: the pooled screen it began with and when it began.
 */
public class MiniAppTaskModel {
    private final Activity baseActivity;
    private final long startTime;

    public MiniAppTaskModel(Activity baseActivity, long startTime) {
        this.baseActivity = baseActivity;
        this.startTime = startTime;
    }

    public Activity getBaseActivity() {
        return baseActivity;
    }

    /** The class name of the task's first screen. */
    public String getBaseActivityName() {
        return baseActivity.getClass().getName();
    }

    public long getStartTime() {
        return startTime;
    }
}
