/*
 * Supplies the mini-app runtime with a service that fetches a development package. It fills in the
 * bundle id from resources, sends the request as a packed RPC to a fixed adaptor path together
 * with the common remote-config parameters, and relays the outcome to the caller's DataCallback.
 * Both success and failure are logged and tracked under the same event name. build and asService
 * return this same instance, so the builder and the service are one object.
 */
package taurus

import com.alibaba.fastjson.JSON
import com.alibaba.lightapp.runtime.ariver.resource.rpc.MiniAppAriverDevelopPackageDownloadRequest
import com.alibaba.lightapp.runtime.ariver.resource.rpc.MiniAppAriverDevelopPackageDownloadResult
import com.alibaba.lightapp.runtime.ariver.resource.rpc.MiniAppAriverDevelopPackageIService
import com.alibaba.lightapp.runtime.module.ModuleManifest
import com.alibaba.taurus.im.base.model.rpc.RpcDataType
import com.alibaba.taurus.im.base.model.rpc.RpcRequestCondition

class MiniAppDevelopPackageService : MiniAppAriverDevelopPackageIService,
    ModuleManifest.Builder<Any> {
    override fun build(): MiniAppAriverDevelopPackageIService {
        return asService()
    }

    override fun getPackage(
        request: MiniAppAriverDevelopPackageDownloadRequest?,
        callback: DataCallback<MiniAppAriverDevelopPackageDownloadResult?>?
    ) {
        val tag = "TaurusMiniAppAriverDevelopPackageIService"
        val method = "getMiniAppMetaDataExt"
        LightAppLogger.debug(tag, method)
        // The bundle id on the request is overwritten with the resource value before sending. A
        // null request skips this step but is still passed on as the data.
        request?.bundleId =
            ResourceUtil.getString(R.string.taurus_mini_bundleId)
        val rpcService = ServiceLocator[RpcService::class.java]
        val configParams: HashMap<String, String> = RemoteConfig.commonParams()
        val path = "/r/Adaptor/MiniAppExtI/getPackage"
        // With no RpcService registered, nothing is sent and the callback is never called.
        if (rpcService != null) {
            rpcService.request(
                RpcRequestCondition.Builder().setPath(path)
                    .setDataType(RpcDataType.PACK).setData(request)
                    .setExtraParams(configParams).build(),
                MiniAppAriverDevelopPackageDownloadResult::class.java,
                MiniAppDevelopPackageCallback(path, callback)
            )
        }
    }

    fun asService(): MiniAppAriverDevelopPackageIService {
        return this
    }

    class MiniAppDevelopPackageCallback(
        private val path: String,
        private val callback: DataCallback<MiniAppAriverDevelopPackageDownloadResult?>?
    ) :
        RpcCallback<MiniAppAriverDevelopPackageDownloadResult> {
        override fun onSuccess(model: MiniAppAriverDevelopPackageDownloadResult) {
            LightAppLogger.info(
                "TaurusMiniAppAriverDevelopPackageIService",
                "path $path onSuccess"
            )
            // The full result is serialized to JSON and logged only in debuggable builds.
            if (AppContext.isDebuggable()) {
                LightAppLogger.info(
                    "TaurusMiniAppAriverDevelopPackageIService",
                    "data = " + JSON.toJSONString(model)
                )
            }

            // The caller is notified before the tracking event fires, so tracking runs after the
            // callback has returned.
            callback?.onSuccess(model)
            TrackUtil.track(
                "LightApp",
                "lightapp_get_mini_app_develop_package",
                null
            )
        }

        /**
         * Failure is logged and tracked, and the caller's callback hears it with the message as code.
         */
        override fun onFailure(s: String) {
            LightAppLogger.error(
                "TaurusMiniAppAriverDevelopPackageIService",
                "path $path onFailure,$s"
            )
            TrackUtil.track(
                "LightApp",
                "lightapp_get_mini_app_develop_package",
                s, s
            )
            callback?.onFailure(s, s)
        }
    }
}
