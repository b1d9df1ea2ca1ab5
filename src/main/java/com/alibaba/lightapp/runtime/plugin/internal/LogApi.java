package com.alibaba.lightapp.runtime.plugin.internal;

import com.alibaba.lightapp.runtime.Plugin;

/**
 * JS-API module "internal.log", registered by PluginRegistry.
 * No code here calls an action of it, so it has none.
 */
public class LogApi extends Plugin {
}
