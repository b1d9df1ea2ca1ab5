package com.alibaba.lightapp.runtime.plugin.net;

import com.alibaba.lightapp.runtime.Plugin;

/**
 * JS-API module "net.vpn", registered by PluginRegistry.
 * No code here calls an action of it, so it has none.
 */
public class VPN extends Plugin {
}
