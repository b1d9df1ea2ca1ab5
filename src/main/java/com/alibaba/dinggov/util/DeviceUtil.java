package com.alibaba.dinggov.util;

/**
 * Facts about the device's system.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** True when the system reports itself as HarmonyOS. */
    public static boolean isHarmonyOS() {
        try {
            Class<?> c = Class.forName("com.huawei.system.BuildEx");
            return "harmony".equalsIgnoreCase(String.valueOf(c.getMethod("getOsBrand").invoke(c)));
        } catch (Throwable e) {
            return false;
        }
    }
}
