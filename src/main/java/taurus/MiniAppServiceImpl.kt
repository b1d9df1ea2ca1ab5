/*
 * Implements the mini-app RPC service for the module system, and two of its overrides send
 * requests. checkPermission4TmpVersion asks the gateway whether an app id passes its permission
 * check and reports only a pass to the caller. getMiniAppMetaDataExt stamps the resource bundle id
 * onto each query model and sends the list as a packed RPC with the common remote-config
 * parameters. Results come back through nested callback classes that log and, for metadata, track
 * each outcome.
 */
package taurus

import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppKvSettingModel
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppKvSettingQueryModel
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppModel
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppPackageModel
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppPreloadModel
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppPreloadQueryModel
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppTypeModel
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MyMiniAppModel
import com.alibaba.lightapp.runtime.miniapp.rpc.model.ext.MiniAppMetaDataQueryModel
import com.alibaba.lightapp.runtime.module.ModuleManifest
import com.alibaba.lightapp.runtime.module.plugin.rpc.AbsMiniAppIService
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.im.base.model.rpc.RpcDataType
import com.alibaba.taurus.im.base.model.rpc.RpcRequestCondition
import com.alibaba.taurus.lightapp.plugin.been.LightAppPermissionData
import com.alibaba.fastjson.JSON

class MiniAppServiceImpl : AbsMiniAppIService(),
    ModuleManifest.Builder<Any> {
    override fun build(): AbsMiniAppIService {
        return asService()
    }

    override fun myMiniAppList(
        pageIndex: Int,
        pageSize: Int,
        callback: DataCallback<List<MyMiniAppModel>>?
    ) {
    }

    override fun getMiniAppKvSetting(
        model: MiniAppKvSettingQueryModel,
        callback: DataCallback<MiniAppKvSettingModel>?
    ) {
    }

    override fun getMiniAppTypeList(
        typeIds: List<String>,
        callback: DataCallback<List<MiniAppTypeModel>>?
    ) {
    }

    override fun getTaobaoMiniAppMetaData(
        models: List<com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppMetaDataQueryModel?>,
        callback: DataCallback<MiniAppPackageModel>?
    ) {
    }

    override fun inConversationMiniAppList(
        conversationId: String,
        pageIndex: Int?,
        pageSize: Int?,
        callback: DataCallback<List<MyMiniAppModel>>?
    ) {
    }

    override fun makeTopInMyMiniAppList(
        appId: String,
        top: Boolean,
        callback: DataCallback<Void>?
    ) {
    }

    override fun checkPermission4TmpVersion(
        appId: String, tmpVersion: String,
        scopeIds: List<Long>, callback: DataCallback<Void>?
    ) {
        val configService = ServiceLocator.get(ConfigService::class.java)
        // If no ConfigService is registered, the base URL is an empty string. Only appId is sent
        // as a parameter.
        val gatewayUrl: String = if (configService != null) configService.envConfig.getUrl(2) else ""
        val networkService = ServiceLocator[NetworkService::class.java]
        // With no NetworkService registered, the call is only logged and callback is never
        // invoked.
        if (networkService != null) {
            val builder = NetworkRequest.Builder().setBaseUrl(gatewayUrl)
                .putParam("appId", appId)
                .setPath("/openplatform/app/checkAppPermission")
            val request: NetworkRequest = builder.build()
            networkService.request(
                request, LightAppPermissionData::class.java,
                PermissionCheckCallback(callback)
            )
        } else {
            Log2.error("LightApp", "TaurusMiniAppServiceImpl2", "networkService is null")
        }
    }

    override fun getMiniAppOpenInfo(appId: String, callback: DataCallback<MiniAppModel>?) {
    }

    override fun preloadInWhiteList(
        model: MiniAppPreloadQueryModel,
        callback: DataCallback<MiniAppPreloadModel>?
    ) {
    }

    override fun getMiniAppMetaDataExt(
        models: List<MiniAppMetaDataQueryModel>?,
        callback: DataCallback<MiniAppPackageModel>?
    ) {
        // Every query model is given the same bundle id from resources, overwriting any value it
        // already had. A null or empty list is sent unchanged.
        if (models != null && models.size > 0) {
            for (i in models.indices) {
                models[i].bundleId =
                    ResourceUtil.getString(R.string.taurus_mini_bundleId)
                Log2.error(
                    "LightApp", "TaurusMiniAppServiceImpl2",
                    "${models[i].bundleId}  index  $i"
                )
            }
        }
        val tag = "TaurusMiniAppServiceImpl2"
        val method = "getMiniAppMetaDataExt"
        LightAppLogger.debug(tag, method)
        val path = "/r/Adaptor/MiniAppExtI/getMiniAppMetaData"
        val rpcService = ServiceLocator[RpcService::class.java]
        val configParams: HashMap<String, String> = RemoteConfig.commonParams()
        // With no RpcService registered, nothing is sent and callback never hears back.
        if (rpcService != null) {
            rpcService.request(
                RpcRequestCondition.Builder().setPath(path)
                    .setDataType(RpcDataType.PACK).setData(models)
                    .setExtraParams(configParams).build(),
                MiniAppPackageModel::class.java,
                MiniAppMetaDataCallback(path, callback)
            )
        }
    }

    fun asService(): AbsMiniAppIService {
        return this
    }

    /**
     * Adapts the permission result to a DataCallback<Void>. A pass is reported as onSuccess(null)
     * because Void has no value.
     */
    class PermissionCheckCallback(private val callback: DataCallback<Void>?) :
        ResultCallback<LightAppPermissionData?>() {
        /**
         * callback hears only a non-null result whose authPass is true. Any other result produces
         * no call to it.
         */
        fun handlePermission(lightAppPermissionData: LightAppPermissionData?) {
            if (lightAppPermissionData != null) {
                if (lightAppPermissionData.authPass) {
                    callback?.onSuccess(null)
                }
            }
        }

        override fun onSuccess(lightAppPermissionData: LightAppPermissionData?) {
            handlePermission(lightAppPermissionData)
        }

        /**
         * A network failure is logged here and is not passed on to callback.
         */
        override fun onFailure(networkError: NetworkError) {
            Log2.error(
                "LightApp",
                "TaurusMiniAppServiceImpl2",
                "networkService is fail"
                        + networkError.errorMsg
            )
        }

    }

    /**
     * 小程序数据接口回调函数
     */
    class MiniAppMetaDataCallback(
        private val path: String,
        private val callback: DataCallback<MiniAppPackageModel>?
    ) : RpcCallback<MiniAppPackageModel> {
        /**
         * The package model is dumped as JSON only in debuggable builds. The caller is then
         * notified before the tracking event fires.
         */
        override fun onSuccess(model: MiniAppPackageModel) {
            LightAppLogger.info("TaurusMiniAppServiceImpl2", "path $path onSuccess")
            if (AppContext.isDebuggable()) {
                LightAppLogger.info(
                    "TaurusMiniAppServiceImpl2",
                    "data = " + JSON.toJSONString(model)
                )
            }

            callback?.onSuccess(model)
            TrackUtil.track("LightApp", "lightapp_get_mini_app_meta_data", null)
        }

        override fun onFailure(s: String) {
            LightAppLogger.error(
                "TaurusMiniAppServiceImpl2",
                "path $path onFailure,$s"
            )
            // The failure text reaches the caller only if callback also implements
            // ExceptionCallback. It is passed as both code and message, with null as the third
            // argument.
            if (callback is ExceptionCallback) {
                callback.onException(s, s, null)
            }
            // Tracking records the failure text twice, in the same positions as the callback
            // arguments, under the metadata event name.
            TrackUtil.track("LightApp", "lightapp_get_mini_app_meta_data", s, s)
        }
    }
}
