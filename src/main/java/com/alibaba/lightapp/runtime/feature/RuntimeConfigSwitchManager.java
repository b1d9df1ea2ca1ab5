package com.alibaba.lightapp.runtime.feature;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/**
 * Config switches: "lemon" values by module and key, and server switches of the "hybrid" module
 * that a client-side default may turn on.
 */
public class RuntimeConfigSwitchManager {
    private static final String SERVER_MODULE = "hybrid";
    private static final RuntimeConfigSwitchManager sInstance = new RuntimeConfigSwitchManager();

    public static RuntimeConfigSwitchManager getInstance() {
        return sInstance;
    }

    public boolean isConfigSwitchEnableLemon(String module, String key, boolean def) {
        return GaeaConfigInterface.getInterfaceImpl().getBooleanValue(module, key, def);
    }

    public String getLemonStringValue(String module, String key, String def) {
        return GaeaConfigInterface.getInterfaceImpl().getStringValue(module, key, def);
    }

    public boolean isConfigSwitchEnable(String key, boolean def) {
        return GaeaConfigInterface.getInterfaceImpl().getBooleanValue(SERVER_MODULE, key, def);
    }

    /** On when the client default is on, else the server switch (serverDef when not set). */
    public boolean isConfigSwitchEnable(String key, boolean clientDef, boolean serverDef) {
        return clientDef || isConfigSwitchEnable(key, serverDef);
    }
}
