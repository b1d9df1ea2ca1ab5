package com.alibaba.lightapp.runtime.plugin.exclusive;

import com.alibaba.lightapp.runtime.Plugin;

/**
 * JS-API module "exclusive.sdk", registered by PluginRegistry.
 * No code here calls an action of it, so it has none.
 */
public class Sdk extends Plugin {
}
