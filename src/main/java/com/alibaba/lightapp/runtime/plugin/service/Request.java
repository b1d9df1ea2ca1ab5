package com.alibaba.lightapp.runtime.plugin.service;

import com.alibaba.lightapp.runtime.Plugin;

/**
 * JS-API module "service.request", registered by PluginRegistry.
 * No code here calls an action of it, so it has none.
 */
public class Request extends Plugin {
}
