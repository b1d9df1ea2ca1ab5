package com.alibaba.lightapp.runtime.plugin.runtime;

import com.alibaba.lightapp.runtime.Plugin;

/**
 * JS-API module "runtime.info", registered by PluginRegistry.
 * No code here calls an action of it, so it has none.
 */
public class RuntimeInfo extends Plugin {
}
