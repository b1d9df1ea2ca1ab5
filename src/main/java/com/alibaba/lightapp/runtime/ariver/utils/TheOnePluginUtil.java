package com.alibaba.lightapp.runtime.ariver.utils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;

/** Plugin package look-ups for mini-app cards. */
public final class TheOnePluginUtil {
    private TheOnePluginUtil() {
    }

    /** Asks the plugin manager afresh for the plugin's model; null when there is no manager. */
    public static PluginModel requestPluginModelWithoutCache(String appId, String pluginId, String version) {
        RVPluginResourceManager manager = RVProxy.get(RVPluginResourceManager.class);
        return manager == null ? null : manager.requestPluginModel(appId, pluginId, version);
    }
}
