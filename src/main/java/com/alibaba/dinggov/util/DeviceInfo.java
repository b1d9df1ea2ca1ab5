/*
 * Gives lazily created random ids that persist in private preferences, so each key returns the
 * same value across calls and restarts; also gives the device's preferred ABI.
 */
package com.alibaba.dinggov.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

import taurus.AppContext;

/**
 * This device's ids (kept once made) and its CPU's main ABI.
 */
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    /** The CPU's description. */
    public static final class Cpu {
        public final String abi;

        Cpu(String abi) {
            this.abi = abi;
        }
    }

    /**
     * Read once when the singleton is built; the first supported ABI is the most preferred, and
     * null stands for an empty list.
     */
    public final Cpu cpu = new Cpu(Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0
            ? Build.SUPPORTED_ABIS[0] : null);

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    private static String id(String key) {
        SharedPreferences prefs = AppContext.getApplication().getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            // A random UUID with its dashes removed gives 32 hex characters, which apply stores
            // asynchronously.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    public String getDeviceId() {
        return id("device_id");
    }

    public String getUtdid() {
        return id("utdid");
    }
}
