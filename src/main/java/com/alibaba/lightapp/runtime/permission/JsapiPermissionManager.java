package com.alibaba.lightapp.runtime.permission;

/**
 * Decides whether an app may call a JS API action.
 */
public abstract class JsapiPermissionManager {
    public abstract boolean hasPermission(String appId, String action);
}
