// Stand-in for the web container's service lookup and bundle helpers.
package com.alipay.mobile.nebula.util;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class H5Utils {
    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    private H5Utils() {
    }

    public static void registerService(String interfaceName, Object service) {
        SERVICES.put(interfaceName, service);
    }

    public static Object findServiceByInterface(String interfaceName) {
        return SERVICES.get(interfaceName);
    }

    public static String getString(Bundle bundle, String key) {
        return bundle == null ? "" : bundle.getString(key, "");
    }
}
