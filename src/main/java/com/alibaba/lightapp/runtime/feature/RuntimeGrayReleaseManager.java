/*
 * Combines two switch sources into boolean and string answers for the hybrid module. Every method
 * first gates on RuntimeFeatureManager.isFeatureOpen(key, true) and, through short-circuit
 * evaluation, consults RuntimeConfigSwitchManager only when that gate reads open. isFeatureOpen
 * and both isGrayOpen overloads check a StaticSwitchManager override before either source, and a
 * non-null override is returned directly. The Micro and EApp variants delegate unchanged to the
 * shared overloads.
 */
package com.alibaba.lightapp.runtime.feature;

import com.alibaba.lightapp.runtime.module.config.StaticSwitchManager;

public class RuntimeGrayReleaseManager {
    public final static String RUNTIME_MODULE = "hybrid";

    private static RuntimeGrayReleaseManager sInstance = new RuntimeGrayReleaseManager();

    public static RuntimeGrayReleaseManager getInstance() {
        return sInstance;
    }

    @Deprecated
    public boolean isFeatureOpen(String key) {
        Boolean rollbackSwitchValue = StaticSwitchManager.getRollbackSwitchValue(key);
        if (rollbackSwitchValue != null) {
            return rollbackSwitchValue;
        }
        // Both sources are given true as the default, so a lookup that throws inside
        // RuntimeFeatureManager still counts as open.
        return RuntimeFeatureManager.getInstance().isFeatureOpen(key, true)
                && RuntimeConfigSwitchManager.getInstance().isConfigSwitchEnableLemon(RUNTIME_MODULE, key, true);
    }

    @Deprecated
    public boolean isGrayOpen(String key) {
        Boolean graySwitchValue = StaticSwitchManager.getGraySwitchValue(key);
        if (graySwitchValue != null) {
            return graySwitchValue;
        }
        // When the feature switch reads closed, the result is true: the gray lookup is skipped and
        // the key is reported gray-open. Only an open feature switch reaches the config lookup,
        // with false as its default.
        if (RuntimeFeatureManager.getInstance().isFeatureOpen(key, true)) {
            return RuntimeConfigSwitchManager.getInstance().isConfigSwitchEnableLemon(RUNTIME_MODULE, key, false);
        }
        return true;
    }

    @Deprecated
    public boolean isGrayOpen(String key, boolean def) {
        Boolean graySwitchValue = StaticSwitchManager.getGraySwitchValue(key);
        if (graySwitchValue != null) {
            return graySwitchValue;
        }
        // Same as isGrayOpen(key) except that def replaces false as the config default. A closed
        // feature switch still yields true whatever def is.
        if (RuntimeFeatureManager.getInstance().isFeatureOpen(key, true)) {
            return RuntimeConfigSwitchManager.getInstance().isConfigSwitchEnableLemon(RUNTIME_MODULE, key, def);
        }
        return true;
    }

    @Deprecated
    public boolean isGrayReleaseEnable(String key) {
        // Uses the non-Lemon isConfigSwitchEnable with default false and has no
        // StaticSwitchManager check, so an override value has no effect here.
        return RuntimeFeatureManager.getInstance().isFeatureOpen(key, true)
                && RuntimeConfigSwitchManager.getInstance().isConfigSwitchEnable(key, false);
    }

    @Deprecated
    public boolean isGrayReleaseEnable(String key, boolean grayEnable) {
        // grayEnable becomes the server default and the client default is fixed at false. For
        // example, isGrayReleaseEnable(k, true) calls the three-argument form with (k, false,
        // true).
        return isGrayReleaseEnable(key, false, grayEnable);
    }

    @Deprecated
    public boolean isGrayReleaseEnable(String key, boolean clientDefaultEnable, boolean serverDefaultEnable) {
        return RuntimeFeatureManager.getInstance().isFeatureOpen(key, true)
                && RuntimeConfigSwitchManager.getInstance().isConfigSwitchEnable(key, clientDefaultEnable, serverDefaultEnable);
    }

    @Deprecated
    public boolean isMicroGrayReleaseEnable(String key, boolean grayEnable) {
        return isGrayReleaseEnable(key, grayEnable);
    }

    @Deprecated
    public boolean isEAppGrayReleaseEnable(String key, boolean grayEnable) {
        return isGrayReleaseEnable(key, grayEnable);
    }

    @Deprecated
    public boolean isGrayReleaseEnableByLemon(String key) {
        // The client default is fixed at false, so the answer is true only when both sources
        // report open.
        return isGrayReleaseEnableByLemon(key, false);
    }

    @Deprecated
    public boolean isGrayReleaseEnableByLemon(String key, boolean clientDefaultEnable) {
        return RuntimeFeatureManager.getInstance().isFeatureOpen(key, true)
                && RuntimeConfigSwitchManager.getInstance().isConfigSwitchEnableLemon(RUNTIME_MODULE, key, clientDefaultEnable);
    }

    /**
     * The string argument serves as the default. It is returned unchanged when the feature switch
     * is closed, and otherwise passed to getLemonStringValue as its fallback.
     */
    public String getStringConfigFromLemon(String key, String clientDefaultEnable) {
        return RuntimeFeatureManager.getInstance().isFeatureOpen(key, true)
                ? RuntimeConfigSwitchManager.getInstance().getLemonStringValue(RUNTIME_MODULE, key, clientDefaultEnable)
                : clientDefaultEnable;
    }

    @Deprecated
    public boolean isMicroGrayReleaseEnableByLemon(String key, boolean clientDefaultEnable) {
        return isGrayReleaseEnableByLemon(key, clientDefaultEnable);
    }

    @Deprecated
    public boolean isEAppGrayReleaseEnableByLemon(String key, boolean clientDefaultEnable) {
        return isGrayReleaseEnableByLemon(key, clientDefaultEnable);
    }
}
