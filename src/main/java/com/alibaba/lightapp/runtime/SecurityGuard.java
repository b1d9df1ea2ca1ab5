package com.alibaba.lightapp.runtime;

import android.content.Context;
import android.os.Build;

import taurus.DataCallback;

/**
 * Device checks pages may ask for.
 */
public class SecurityGuard {
    private static final SecurityGuard INSTANCE = new SecurityGuard();

    public static SecurityGuard getInstance() {
        return INSTANCE;
    }

    /** Tells whether the device is an emulator, judged from its build properties. */
    public void checkSimulator(Context context, DataCallback<Boolean> callback) {
        boolean simulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk");
        callback.onSuccess(simulator);
    }
}
