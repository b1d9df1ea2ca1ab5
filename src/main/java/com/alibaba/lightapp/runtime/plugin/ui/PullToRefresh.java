package com.alibaba.lightapp.runtime.plugin.ui;

import com.alibaba.lightapp.runtime.Plugin;

/**
 * JS-API module "ui.pullToRefresh", registered by PluginRegistry.
 * No code here calls an action of it, so it has none.
 */
public class PullToRefresh extends Plugin {
}
