// Stand-in for the mini-app engine's app description: the plugins the app uses.
package com.alibaba.ariver.resource.api.models;

import java.util.List;

public class AppInfoModel {
    private List<PluginModel> plugins;

    public List<PluginModel> getPlugins() {
        return plugins;
    }
}
