package com.alibaba.lightapp.runtime.device;

import android.content.pm.PackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/** The test device has Bluetooth LE from before the app starts (named in robolectric.properties). */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class BluetoothLeDevice extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected boolean hasSystemFeature(String name) {
        return PackageManager.FEATURE_BLUETOOTH_LE.equals(name) || super.hasSystemFeature(name);
    }
}
