package com.alibaba.lightapp.runtime.device.beacon.kaoqin.notify;

import com.laiwang.protocol.android.LWP;

/**
 * Rules of Bluetooth check notices.
 */
public final class BleCheckNotifyObjectHelper {
    private BleCheckNotifyObjectHelper() {
    }

    /** True when the push's expiry (ms, server clock) has passed; 0 or less never expires. */
    public static boolean checkExpire(long expireTimestamp) {
        return expireTimestamp > 0 && expireTimestamp < LWP.currentServerTime();
    }
}
