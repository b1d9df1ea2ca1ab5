/*
 * Reads hybrid-module switches directly from GaeaConfigInterface, without the
 * RuntimeFeatureManager gate. isFeatureOpen returns any non-null StaticSwitchManager rollback
 * value first, and isGrayOpen returns any non-null gray value first; otherwise both fall back to
 * the config value. getConfigStr has no override.
 */
package com.alibaba.lightapp.runtime.feature;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.lightapp.runtime.module.config.StaticSwitchManager;

public class SwitchManager {
    public final static String MODULE = "hybrid";

    public static boolean isFeatureOpen(String key) {
        Boolean rollbackSwitchValue = StaticSwitchManager.getRollbackSwitchValue(key);
        if (rollbackSwitchValue != null) {
            return rollbackSwitchValue;
        }
        // The default passed here is true, while isGrayOpen(key) passes false, so the two lookups
        // lean opposite ways when the config supplies its default.
        return GaeaConfigInterface.getInterfaceImpl().getBooleanValue(MODULE, key, true);
    }

    public static boolean isGrayOpen(String key) {
        Boolean graySwitchValue = StaticSwitchManager.getGraySwitchValue(key);
        if (graySwitchValue != null) {
            return graySwitchValue;
        }
        return GaeaConfigInterface.getInterfaceImpl().getBooleanValue(MODULE, key, false);
    }

    public static boolean isGrayOpen(String key, boolean defaultIsGray) {
        Boolean graySwitchValue = StaticSwitchManager.getGraySwitchValue(key);
        if (graySwitchValue != null) {
            return graySwitchValue;
        }
        return GaeaConfigInterface.getInterfaceImpl().getBooleanValue(MODULE, key, defaultIsGray);
    }

    public static String getConfigStr(String key, String defaultValue) {
        return GaeaConfigInterface.getInterfaceImpl().getStringValue(MODULE, key, defaultValue);
    }
}
