package com.alibaba.android.dingtalkim.base;

import taurus.PluginRegistry;

/**
 * The IM module.
 */
public abstract class IMInterface {
    /**
     * The IM module the extension registry provides; null before the start builds it.
     */
    public static IMInterface getInterfaceImpl() {
        PluginRegistry registry = PluginRegistry.getInstance();
        return registry == null ? null : registry.getPlugin(IMInterface.class);
    }

    /**
     * Whether group settings offer robot management.
     */
    public abstract boolean needDisplayRobotOperation();
}
