/*
 * Keeps one JsapiPermissionManager in a static field that any caller can read; it is null until
 * setPlugin runs, and later calls replace it.
 */
package com.alibaba.lightapp.runtime.module.plugin.runtime;

import com.alibaba.lightapp.runtime.permission.JsapiPermissionManager;

public class H5JsApiPermissionPlugin {

    private static JsapiPermissionManager sPlugin;

    public static void setPlugin(JsapiPermissionManager plugin) {
        H5JsApiPermissionPlugin.sPlugin = plugin;
    }

    public static JsapiPermissionManager getPlugin(){
        return sPlugin;
    }
}
