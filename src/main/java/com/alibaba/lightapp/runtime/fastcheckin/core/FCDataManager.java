package com.alibaba.lightapp.runtime.fastcheckin.core;

import android.text.TextUtils;

import com.alibaba.lightapp.runtime.fastcheckin.FCTrace;

import taurus.PreferenceStore;

/**
 * The fast check-in plans finished per work day, kept in preferences.
 */
public enum FCDataManager {
    INSTANCE;

    private static final String PREFIX = "fc_finished_";

    /**
     * Marks the plan of the corp finished for the work day; returns its key, or null when the
     * plan can't be named (no corp or no plan).
     */
    public String finish(String corpId, String workDate, Long planId) {
        if (TextUtils.isEmpty(corpId) || planId == null) {
            return null;
        }
        String key = PREFIX + corpId + "_" + (workDate == null ? "" : workDate) + "_" + planId;
        PreferenceStore.putBoolean(key, true);
        FCTrace.trace("FCDataManager", "finish", "key", key);
        return key;
    }
}
