package com.alibaba.dingtalk.launcherbase;

/**
 * A module interface that the extension registry provides through MainModuleInterface$$Impl.
 */
public abstract class MainModuleInterface {

    /** The main module the extension registry provides; null before the start builds it. */
    public static MainModuleInterface getInterfaceImpl() {
        taurus.PluginRegistry registry = taurus.PluginRegistry.getInstance();
        return registry == null ? null : registry.getPlugin(MainModuleInterface.class);
    }

    /** The signed-in user's id; 0 when nobody is signed in. */
    public long getUid() {
        return taurus.LongParser.parse(taurus.LoginManager.getInstance().getUserId());
    }

    /** The "lemon" (remote config) text under group/key; def when it is not set. */
    public String getLemonStringValue(String group, String key, String def) {
        com.alibaba.taurus.config.ConfigService config = taurus.ServiceLocator.getService(com.alibaba.taurus.config.ConfigService.class);
        return config == null ? def : config.getString(group, key, def);
    }

    /** The "lemon" switch under module/key; def when it is not set. */
    public boolean getLemonBooleanValue(String module, String key, boolean def) {
        com.alibaba.taurus.config.ConfigService config = taurus.ServiceLocator.getService(com.alibaba.taurus.config.ConfigService.class);
        return config == null ? def : config.getBoolean(module, key, def);
    }
}
