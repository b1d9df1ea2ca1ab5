/*
 * Overrides the runtime's reverse interface so that a request to open a common web view goes to
 * LightAppNavigator with the bundle's url. A null bundle, a missing url or an empty url is logged
 * as an error and dropped.
 */
package com.alibaba.taurus.lightapp

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.lightapp.runtime.LightAppRuntimeReverseInterfaceImpl
import com.alibaba.taurus.lightapp.nav.LightAppNavigator

import taurus.LightAppLogger

class TaurusLightAppInterfaceImpl : LightAppRuntimeReverseInterfaceImpl() {
    override fun navToCommonWebView(context: Context?, bundle: Bundle?) {
        val url = bundle?.getString("url")
        if (url == null || TextUtils.isEmpty(url)) {
            LightAppLogger.error(TAG, "navToCommonWebView url is null")
            return
        }
        LightAppNavigator.open(url)

    }

    companion object {
        private const val TAG = "TaurusLightAppInterfaceImpl"
    }
}
