/*
 * Pushes per-user settings into the native gaeabridge library: user agent parameters, an HTTP
 * proxy object and backup addresses. The companion tries to load the library once, when the class
 * is first used, and then creates the single instance. If loading throws, libraryLoaded becomes
 * false, and each apply step only logs a warning instead of calling the external functions.
 * initialize runs the three steps in a fixed order, each keyed by the user's uid and domain.
 */
package com.alibaba.taurus.android.gaeabridge

import com.alibaba.android.ark.AIMUserId
import com.alibaba.taurus.android.gaeabridge.http.HttpRequestProxy
import taurus.InitParams
import taurus.Logger

class GaeaBridgeProxy private constructor() {
    private val tag: String = "GaeaBridgeProxy"

    external fun setUserAgentParams(
        uid: String,
        domain: String,
        uaParams: HashMap<String, String>
    )

    external fun setHttpProxy(uid: String, domain: String,
                              nativeProxy: HttpRequestProxy.HttpRequestNativeProxy)

    external fun initGaeaSettingService(uid: String, domain: String, backupAddresses: ArrayList<String>)

    external fun setDebug(debug: Boolean)

    fun initialize(aimUserId: AIMUserId, initParams: InitParams) {
        // User agent parameters are skipped when null or empty, but the proxy and backup address
        // steps always run.
        initParams.userAgentParams?.run {
            if (isNotEmpty()) {
                applyUserAgentParams(aimUserId, this)
            }
        }
        applyHttpProxy(aimUserId)
        applyBackupAddress(aimUserId, initParams.backupAddresses)
    }

    private fun applyUserAgentParams(aimUserId: AIMUserId, uaParams: HashMap<String, String>) {
        if (libraryLoaded) {
            setUserAgentParams(aimUserId.uid, aimUserId.domain, uaParams)
        } else {
            Logger.w(tag, "load so failed!")
        }
    }

    private fun applyHttpProxy(aimUserId: AIMUserId) {
        if (libraryLoaded) {
            // Native code receives a fresh HttpRequestNativeProxy, whose send takes native
            // callback pointers.
            setHttpProxy(aimUserId.uid, aimUserId.domain, HttpRequestProxy.HttpRequestNativeProxy())
        } else {
            Logger.w(tag, "load so failed!")
        }
    }

    private fun applyBackupAddress(aimUserId: AIMUserId, backupAddress: ArrayList<String>) {
        if (libraryLoaded) {
            initGaeaSettingService(aimUserId.uid, aimUserId.domain, backupAddress)
        } else {
            Logger.w(tag, "load so failed!")
        }
    }

    private object SingletonHolder {
        private val instance: GaeaBridgeProxy = GaeaBridgeProxy()

        fun getInstance(): GaeaBridgeProxy {
            return instance
        }
    }

    companion object {
        /**
         * Starts true and is only cleared by a failed load in the init block, so the external
         * functions are never called after a load failure.
         */
        private var libraryLoaded: Boolean = true
        val instance: GaeaBridgeProxy

        init {
            try {
                System.loadLibrary("gaeabridge")
            } catch (t: Throwable) {
                libraryLoaded = false
                Logger.e("GaeaBridgeProxy","loadLibrary:", t)
            }
            // Assigned after the load attempt, so the instance exists even when the library could
            // not be loaded.
            instance = SingletonHolder.getInstance()
        }
    }
}
