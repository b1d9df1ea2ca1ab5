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

    private static final String ACTIVITY_PACKAGE = "com.alibaba.lightapp.runtime.miniapp.activity.";
    /** The pooled mini app screens, one task each. */
    private final java.util.Set<String> mMiniAppActivities = new java.util.LinkedHashSet<>(java.util.Arrays.asList(
            ACTIVITY_PACKAGE + "MiniappActivity1", ACTIVITY_PACKAGE + "MiniappActivity2", ACTIVITY_PACKAGE + "MiniappActivity3"));
    private final java.util.List<com.alibaba.lightapp.runtime.miniapp.model.MiniAppTaskModel> mTasks =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    public java.util.Set<String> getMiniAppActivities() {
        return mMiniAppActivities;
    }

    public int getMaxMiniAppActivities() {
        return mMiniAppActivities.size();
    }

    /** A pooled screen began its task. */
    public void onTaskStart(Activity activity) {
        mTasks.add(new com.alibaba.lightapp.runtime.miniapp.model.MiniAppTaskModel(activity, android.os.SystemClock.uptimeMillis()));
    }

    /** A pooled screen's task ended. */
    public void onTaskEnd(Activity activity) {
        for (com.alibaba.lightapp.runtime.miniapp.model.MiniAppTaskModel model : mTasks) {
            if (model.getBaseActivity() == activity) {
                mTasks.remove(model);
            }
        }
    }

    /** The running mini app tasks, those whose first screen is still open. */
    public java.util.List<com.alibaba.lightapp.runtime.miniapp.model.MiniAppTaskModel> getRunningMiniAppTaskInfo(android.content.Context context) {
        java.util.List<com.alibaba.lightapp.runtime.miniapp.model.MiniAppTaskModel> running = new java.util.ArrayList<>();
        for (com.alibaba.lightapp.runtime.miniapp.model.MiniAppTaskModel model : mTasks) {
            if (!model.getBaseActivity().isFinishing() && !model.getBaseActivity().isDestroyed()) {
                running.add(model);
            }
        }
        return running;
    }

    /** The task begun first, or null. */
    public com.alibaba.lightapp.runtime.miniapp.model.MiniAppTaskModel getOldestTaskModel(
            java.util.List<com.alibaba.lightapp.runtime.miniapp.model.MiniAppTaskModel> tasks) {
        com.alibaba.lightapp.runtime.miniapp.model.MiniAppTaskModel oldest = null;
        for (com.alibaba.lightapp.runtime.miniapp.model.MiniAppTaskModel model : tasks) {
            if (oldest == null || model.getStartTime() < oldest.getStartTime()) {
                oldest = model;
            }
        }
        return oldest;
    }

    /** The screen class of the name, or null. */
    public Class<?> getClassByName(String name) {
        try {
            return name == null ? null : Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The resumed activity in front, or null when none is alive. */
    public Activity getTopActivity() {
        Activity a = ContextHolder.getCurrentActivity();
        return a == null || a.isFinishing() || a.isDestroyed() ? null : a;
    }
}
