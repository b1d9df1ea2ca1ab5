// Stand-in for the mini-app engine's plugin package manager (query, download, install).
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;

/**
 * Looks up, checks, downloads, installs and locates plugin packages.
 */
public interface RVPluginResourceManager {
    PluginModel requestPluginModel(String appId, String pluginId, String version);

    boolean isAvailable(List<PluginModel> plugins);

    void downloadPlugins(List<PluginModel> plugins, PluginDownloadCallback callback);

    void installPlugins(List<PluginModel> plugins, PluginInstallCallback callback);

    String getInstallPath(PluginModel plugin);
}
