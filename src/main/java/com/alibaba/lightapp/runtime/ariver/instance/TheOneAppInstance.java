package com.alibaba.lightapp.runtime.ariver.instance;

import com.alibaba.lightapp.runtime.PluginManager;

/**
 * The runtime's side of an app the mini-program engine runs: the plugin manager its JS calls use.
 */
public class TheOneAppInstance {
    private final PluginManager mPluginManager;

    public TheOneAppInstance(PluginManager pluginManager) {
        mPluginManager = pluginManager;
    }

    public PluginManager getPluginManager() {
        return mPluginManager;
    }
}
