package com.alibaba.lightapp.runtime.plugin;

import com.alibaba.lightapp.runtime.Plugin;

/**
 * JS-API module "runtime.authorizeCookie", registered by PluginRegistry.
 * No code here calls an action of it, so it has none.
 */
public class AuthorizeCookie extends Plugin {
}
