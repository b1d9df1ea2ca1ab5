package com.alibaba.lightapp.runtime.plugin.channel;

import com.alibaba.lightapp.runtime.Plugin;

/**
 * JS-API module "channel.permission", registered by PluginRegistry.
 * No code here calls an action of it, so it has none.
 */
public class ChannelPermission extends Plugin {
}
