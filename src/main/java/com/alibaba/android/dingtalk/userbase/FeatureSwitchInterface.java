package com.alibaba.android.dingtalk.userbase;

/**
 * A module interface that the extension registry provides through FeatureSwitchInterface$$Impl.
 */
public abstract class FeatureSwitchInterface {

    /** The module the extension registry provides; null before the start builds it. */
    public static FeatureSwitchInterface getInterfaceImpl() {
        taurus.PluginRegistry registry = taurus.PluginRegistry.getInstance();
        return registry == null ? null : registry.getPlugin(FeatureSwitchInterface.class);
    }

    /** Whether the feature switch {@code key} is on (config group "feature_switch"), else {@code def}. */
    public boolean isFeatureOpen(String key, boolean def) {
        com.alibaba.taurus.config.ConfigService config =
                taurus.ServiceLocator.get(com.alibaba.taurus.config.ConfigService.class);
        return config == null ? def : config.getBoolean("feature_switch", key, def);
    }
}
