package com.alibaba.lightapp.runtime.plugin.biz;

import com.alibaba.lightapp.runtime.Plugin;

/**
 * JS-API module "biz.oa", registered by PluginRegistry.
 * No code here calls an action of it, so it has none.
 */
public class OA extends Plugin {
}
