package com.alibaba.lightapp.runtime.device.beacon.kaoqin.notify;

import taurus.PreferenceStore;

/**
 * Gates of Bluetooth checks, kept in preferences: a confirm popup shows once per corp, key and
 * device; while a corp's confirmation is pending (5 minutes after its popup), automatic checks of
 * that corp wait.
 */
public final class BleCheckCacheHelper {
    static final long PENDING_MS = 5 * 60 * 1000L;
    private static final String SHOWN = "ble_confirm_shown_";
    private static final String PENDING = "ble_confirm_pending_";
    private static final BleCheckCacheHelper INSTANCE = new BleCheckCacheHelper();

    private BleCheckCacheHelper() {
    }

    public static BleCheckCacheHelper getInstance() {
        return INSTANCE;
    }

    /** Manual checks always run; automatic ones not while a confirmation of the corp is pending. */
    public boolean isEnableBleCheck(String corpId, String checkWay) {
        if ("manual".equals(checkWay)) {
            return true;
        }
        long pendingSince = PreferenceStore.getLong(PENDING + corpId, 0L);
        return pendingSince <= 0 || System.currentTimeMillis() - pendingSince >= PENDING_MS;
    }

    /** True the first time for the corp, key and device: the popup may show, and is recorded. */
    public synchronized boolean isEnableConfirmPopupWindowShow(String corpId, String key, String deviceKey) {
        String shownKey = SHOWN + corpId + "_" + key + "_" + deviceKey;
        if (PreferenceStore.getBoolean(shownKey, false)) {
            return false;
        }
        PreferenceStore.putBoolean(shownKey, true);
        PreferenceStore.putLong(PENDING + corpId, System.currentTimeMillis());
        return true;
    }

    public boolean isEnableConfirmPopupWindowShow(String corpId, String outerId, String bizCode, String checkWay) {
        return isEnableConfirmPopupWindowShow(corpId, outerId + "_" + bizCode, checkWay);
    }
}
