/*
 * Fetches mini widget plugin packages over RPC. getPluginPackage stamps the request with a bundle
 * id taken from app resources, attaches the remote common params and sends the request to the
 * getPluginPackage path as a PACK body. The reply comes back through PluginDownloadCallback2. That
 * callback forwards the reply to the caller, logs it and commits a lightapp_get_plugin_package
 * success or failure to StatMonitor.
 */
package com.alibaba.taurus.lightapp.plugin

import com.alibaba.lightapp.runtime.ariver.resource.rpc.MiniAppAriverPluginPackageDownloadRequest
import com.alibaba.lightapp.runtime.ariver.resource.rpc.MiniAppAriverPluginPackageDownloadResult
import com.alibaba.lightapp.runtime.module.ModuleManifest
import com.alibaba.lightapp.runtime.module.plugin.widget.MiniWidgetResourcePlugin
import com.alibaba.taurus.im.base.model.rpc.RpcDataType
import com.alibaba.taurus.im.base.model.rpc.RpcRequestCondition

import taurus.ExceptionCallback
import taurus.LightAppLogger
import taurus.LightAppR
import taurus.RemoteConfig
import taurus.ResourceHelper
import taurus.ResultCallback
import taurus.RpcCallback
import taurus.RpcClient
import taurus.ServiceLocator
import taurus.StatMonitor

class TaurusMiniWidgetResourcePluginImpl : MiniWidgetResourcePlugin(), ModuleManifest.Builder<Any> {
    override fun build(): Any {
        return asResourcePlugin()
    }

    override fun getPluginPackage(request: MiniAppAriverPluginPackageDownloadRequest?, callback: ResultCallback<MiniAppAriverPluginPackageDownloadResult>?): Boolean {
        LightAppLogger.debug("TaurusMiniWidgetResourcePluginImpl", "getPluginPackage")
        // This overwrites any bundleId the caller set. A null request is sent as is, without a
        // bundle id.
        request?.bundleId = ResourceHelper.getString(LightAppR.string.taurus_mini_bundleId)
        val path = "/r/Adaptor/MiniAppExtI/getPluginPackage"
        val rpcService: RpcClient? = ServiceLocator.getService(RpcClient::class.java)
        val configs: HashMap<String, String> = RemoteConfig.getCommonParams()
        // When no RpcClient is registered, the ?. call skips the request and neither callback
        // method runs. The method returns true in every case.
        rpcService?.call<MiniAppAriverPluginPackageDownloadResult>(RpcRequestCondition.Builder().path(path).dataType(RpcDataType.PACK).body(request).extraParams(configs).build(),
                MiniAppAriverPluginPackageDownloadResult::class.java,
                PluginDownloadCallback2(path, callback))
        return true
    }

    fun asResourcePlugin(): MiniWidgetResourcePlugin {
        return this
    }

    /**
     * Keeps the path for log lines and holds the caller's nullable callback. One instance is built
     * per request, so each reply reaches its own caller.
     */
    class PluginDownloadCallback2 internal constructor(private val path: String, private val callback: ResultCallback<MiniAppAriverPluginPackageDownloadResult>?) : RpcCallback<MiniAppAriverPluginPackageDownloadResult> {
        override fun onSuccess(result: MiniAppAriverPluginPackageDownloadResult?) {
            LightAppLogger.info("TaurusMiniWidgetResourcePluginImpl", "path $path onSuccess")
            if (callback != null) {
                callback.onSuccess(result)
            }
            // Package logging has its own try, so an exception while printing a plugin cannot stop
            // the success metric below. The caller has already been notified by this point.
            try {
                val plugin = result?.plugins
                if (plugin != null && plugin.size > 0) {
                    for (p in plugin) {
                        LightAppLogger.info("TaurusMiniWidgetResourcePluginImpl", "plugin = $p")
                    }
                }
            } catch (e: Exception) {
                LightAppLogger.infoWithError("TaurusMiniWidgetResourcePluginImpl", "getPluginPackage", e)
            }

            StatMonitor.commitSuccess("LightApp", "lightapp_get_plugin_package", null)
        }

        override fun onFailure(message: String?) {
            LightAppLogger.error("TaurusMiniWidgetResourcePluginImpl", "path $path onFailure,$message")
            // Only a callback that also implements ExceptionCallback hears about a failure, with
            // the message passed as both code and description. A plain ResultCallback gets no
            // call.
            if (callback is ExceptionCallback) {
                (callback as ExceptionCallback).onException(message, message, null)
            }
            StatMonitor.commitFail("LightApp", "lightapp_get_plugin_package", message, message)
        }
    }
}
