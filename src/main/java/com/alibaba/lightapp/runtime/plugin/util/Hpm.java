package com.alibaba.lightapp.runtime.plugin.util;

import com.alibaba.lightapp.runtime.Plugin;

/**
 * JS-API module "util.hpm", registered by PluginRegistry.
 * No code here calls an action of it, so it has none.
 */
public class Hpm extends Plugin {
}
