package taurus;

import android.os.Build;

/**
 * Step-counter quirks by maker: brand A (Huawei) and brand B (Honor) counters may wrap at 0xFFFF
 * and hold readings back until the sensor is registered again.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static boolean isBrandA() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isBrandB() {
        return "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean needsSensorFlush() {
        return isBrandA() || isBrandB();
    }
}
