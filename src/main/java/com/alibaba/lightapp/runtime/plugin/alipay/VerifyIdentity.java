package com.alibaba.lightapp.runtime.plugin.alipay;

import com.alibaba.lightapp.runtime.Plugin;

/**
 * JS-API module "alipay.verifyidentity", registered by PluginRegistry.
 * No code here calls an action of it, so it has none.
 */
public class VerifyIdentity extends Plugin {
}
