package com.alibaba.lightapp.runtime.device.beacon.kaoqin;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import taurus.DeviceStatus;
import taurus.ServiceRegistry;

/**
 * Whether Bluetooth check-in can run: Bluetooth on, and the permissions to scan granted.
 */
public final class BleUtils {
    private BleUtils() {
    }

    public static boolean isEnableBluetooth() {
        return DeviceStatus.isEnabled();
    }

    /** Scan and connect on Android 12 and later, fine location before. */
    public static boolean hasPermissions() {
        Context context = ServiceRegistry.getInstance().getContext();
        if (context == null) {
            return false;
        }
        String[] needed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        for (String p : needed) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
