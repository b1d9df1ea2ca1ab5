package com.alibaba.android.dingtalk.config.base;

import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;

/**
 * The config module's "lemon" switches, read through {@link GaeaConfigInterface}.
 */
public class ConfigInterface {
    private static final ConfigInterface INSTANCE = new ConfigInterface();

    public static ConfigInterface getInterfaceImpl() {
        return INSTANCE;
    }

    /** The switch of the key; def when it is not set. */
    public boolean getLemonBooleanValue(ConfigKey key, boolean def) {
        return GaeaConfigInterface.getInterfaceImpl().getBooleanValue(key.group, key.key, def);
    }
}
