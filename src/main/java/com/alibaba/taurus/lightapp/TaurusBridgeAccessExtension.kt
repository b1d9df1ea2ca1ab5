package com.alibaba.taurus.lightapp

import com.alibaba.ariver.app.api.App
import com.alibaba.ariver.engine.api.security.BridgeAccessPoint
import taurus.ApiContext
import taurus.JsApiPermissionChecker

/**
 * The mini-app engine's bridge-access check: every API call of an app goes through the app's
 * JS API permission gate.
 */
class TaurusBridgeAccessExtension : BridgeAccessPoint {
    override fun needPermissionCheck(api: String?, app: App?): Boolean = api != null && app != null

    override fun hasPermission(api: String?, app: App?): Boolean {
        if (api == null || app == null) {
            return false
        }
        return JsApiPermissionChecker.getInstance().hasPermission(api, ApiContext.Builder().appId(app.appId).build())
    }
}
