package com.alibaba.lightapp.runtime.plugin.device;

import com.alibaba.lightapp.runtime.Plugin;

/**
 * JS-API module "device.accelerometer", registered by PluginRegistry.
 * No code here calls an action of it, so it has none.
 */
public class Accelerometer extends Plugin {
}
