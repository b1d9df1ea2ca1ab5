package com.alibaba.lightapp.runtime.plugin.ui;

import com.alibaba.lightapp.runtime.Plugin;

/**
 * JS-API module "internal.inputPanel", registered by PluginRegistry.
 * No code here calls an action of it, so it has none.
 */
public class InputPanel extends Plugin {
}
