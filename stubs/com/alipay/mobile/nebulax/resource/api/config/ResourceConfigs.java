// Stand-in for the mini-app engine's resource settings: values set in this process, else the default.
package com.alipay.mobile.nebulax.resource.api.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResourceConfigs {
    private static final Map<String, String> CONFIGS = new ConcurrentHashMap<>();

    private ResourceConfigs() {
    }

    public static void put(String key, String value) {
        CONFIGS.put(key, value);
    }

    public static String get(String key, String def) {
        String value = CONFIGS.get(key);
        return value == null ? def : value;
    }
}
