/*
 * Deprecated entry point for looking up a bundle's OpenService. The static accessor returns the
 * plugin that PluginRegistry holds for this class.
 */
package com.alibaba.android.dingtalk.extension.service;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import taurus.PluginRegistry;

@RegisterPlugin("exclusive_nativeService_manager")
@Deprecated
@kotlin.Deprecated(message = "Please use BundleContext.getService() instead")
public abstract class NativeOpenServiceManager implements IService {
    /**
     * Yields null when PluginRegistry has no instance; otherwise whatever getPlugin returns for
     * this class.
     */
    public static NativeOpenServiceManager getInstance() {
        if (PluginRegistry.getInstance() != null) {
            return PluginRegistry.getInstance().getPlugin(NativeOpenServiceManager.class);
        }
        return null;
    }

    public abstract OpenService getService(String bundleId, Class<? extends OpenService> serviceClz);
}
