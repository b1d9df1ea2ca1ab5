package com.alibaba.lightapp.runtime.fastcheckin.core;

import com.alibaba.taurus.config.ConfigService;

import taurus.ServiceLocator;

/**
 * Whether the new fast check-in is on (remote config "attendance"/"fast_checkin_opened", off
 * when not set). While it is on, the older auto check-in stands aside.
 */
public enum FCSwitchManager {
    INSTANCE;

    public boolean isOpened() {
        ConfigService config = ServiceLocator.get(ConfigService.class);
        return config != null && config.getBoolean("attendance", "fast_checkin_opened", false);
    }
}
