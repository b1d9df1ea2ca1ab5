package com.alibaba.lightapp.runtime.plugin.internal;

import com.alibaba.lightapp.runtime.Plugin;

/**
 * JS-API module "internal.request", registered by PluginRegistry.
 * No code here calls an action of it, so it has none.
 */
public class Request extends Plugin {
}
