package com.alibaba.lightapp.runtime.plugin.biz;

import com.alibaba.lightapp.runtime.Plugin;

/**
 * JS-API module "internal.chat", registered by PluginRegistry.
 * No code here calls an action of it, so it has none.
 */
public class InternalChat extends Plugin {
}
