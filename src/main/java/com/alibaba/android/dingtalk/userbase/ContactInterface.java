package com.alibaba.android.dingtalk.userbase;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;

import taurus.PluginRegistry;

/**
 * The contact module: users' profiles.
 */
public abstract class ContactInterface {
    /**
     * The contact module the extension registry provides; null before the start builds it.
     */
    public static ContactInterface getInterfaceImpl() {
        PluginRegistry registry = PluginRegistry.getInstance();
        return registry == null ? null : registry.getPlugin(ContactInterface.class);
    }

    public abstract UserProfileObject getUserProfile(long uid);
}
