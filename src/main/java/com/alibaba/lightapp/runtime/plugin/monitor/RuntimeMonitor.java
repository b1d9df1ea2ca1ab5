package com.alibaba.lightapp.runtime.plugin.monitor;

import com.alibaba.lightapp.runtime.Plugin;

/**
 * JS-API module "runtime.monitor", registered by PluginRegistry.
 * No code here calls an action of it, so it has none.
 */
public class RuntimeMonitor extends Plugin {
}
