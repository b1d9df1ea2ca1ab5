package com.alibaba.lightapp.runtime.plugin;

import com.alibaba.lightapp.runtime.Plugin;

/**
 * JS-API module "runtime.permission", registered by PluginRegistry.
 * No code here calls an action of it, so it has none.
 */
public class RuntimePermission extends Plugin {
}
