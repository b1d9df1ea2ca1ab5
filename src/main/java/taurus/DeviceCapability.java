/*
 * Reports Bluetooth LE support through the package manager, answering false while ServiceRegistry
 * has no Context yet.
 */
package taurus;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the device has Bluetooth Low Energy.
 */
public final class DeviceCapability {
    private DeviceCapability() {
    }

    public static boolean isSupported() {
        Context context = ServiceRegistry.getInstance().getContext();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
