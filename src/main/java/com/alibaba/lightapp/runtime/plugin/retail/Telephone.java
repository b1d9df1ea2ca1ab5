package com.alibaba.lightapp.runtime.plugin.retail;

import com.alibaba.lightapp.runtime.Plugin;

/**
 * JS-API module "retail.telephone", registered by PluginRegistry.
 * No code here calls an action of it, so it has none.
 */
public class Telephone extends Plugin {
}
