package com.alibaba.android.dingtalk.config.base;

import com.alibaba.taurus.config.ConfigService;

import taurus.ServiceLocator;

/**
 * The config module: switches and strings by module and key, read from {@link ConfigService}
 * with the caller's default when a key is not set.
 */
public class GaeaConfigInterface {
    private static final GaeaConfigInterface INSTANCE = new GaeaConfigInterface();

    public static GaeaConfigInterface getInterfaceImpl() {
        return INSTANCE;
    }

    private static ConfigService config() {
        ConfigService service = ServiceLocator.getService(ConfigService.class);
        return service != null ? service : new ConfigService();
    }

    public boolean getBooleanValue(com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey key, boolean def) {
        return getBooleanValue(key.module, key.key, def);
    }

    public boolean getBooleanValue(String module, String key, boolean def) {
        return config().getBoolean(module, key, def);
    }

    public String getStringValue(String module, String key, String def) {
        return config().getString(module, key, def);
    }
}
