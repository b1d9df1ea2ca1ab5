package com.alibaba.lightapp.runtime.fastcheckin.core;

import com.alibaba.lightapp.runtime.fastcheckin.FCTrace;

/**
 * Starts the new fast check-in when its switch is on.
 */
public enum FCManager {
    INSTANCE;

    /** True when the switch is on and the fast check-in runs. */
    public boolean start() {
        boolean started = FCSwitchManager.INSTANCE.isOpened();
        FCTrace.trace("FCManager", "start", "started", started);
        return started;
    }
}
