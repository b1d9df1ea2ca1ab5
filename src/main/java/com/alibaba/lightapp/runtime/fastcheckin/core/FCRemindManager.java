package com.alibaba.lightapp.runtime.fastcheckin.core;

import com.alibaba.lightapp.runtime.fastcheckin.FCTrace;

/**
 * The fast check-in reminders. No reminder is scheduled in this app, so a finished plan is only
 * traced.
 */
public enum FCRemindManager {
    INSTANCE;

    public void onFinishPlan(Long planId) {
        FCTrace.trace("FCRemindManager", "onFinishPlan", "planId", planId);
    }
}
