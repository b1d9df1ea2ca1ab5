package com.alibaba.lightapp.runtime.plugin.retail;

import com.alibaba.lightapp.runtime.Plugin;

/**
 * JS-API module "retail.chat", registered by PluginRegistry.
 * No code here calls an action of it, so it has none.
 */
public class Chat extends Plugin {
}
