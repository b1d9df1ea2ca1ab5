/*
 * Wires the light app runtime at startup. init registers Taurus implementations against runtime
 * plugin and service types, sets the bridge access extension, the permission plugin and the
 * provider callback, and starts the V8 worker and the light app initializer. It then settles the
 * plugin cache time: a debug override from local preferences, or else the default, is written to
 * shared preferences, and a nonzero remote value then overwrites that stored entry. Because the
 * remote step runs last, the remote value wins in preferences, while the pluginCacheTime field
 * keeps the local value.
 */
package com.alibaba.taurus.lightapp

import com.alibaba.android.dingtalk.smartwork.SmartWorkInterface
import com.alibaba.ariver.app.api.App
import com.alibaba.ariver.engine.api.security.BridgeAccessPoint
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo
import com.alibaba.ariver.v8worker.V8Worker
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface
import com.alibaba.lightapp.runtime.ariver.resource.rpc.MiniAppAriverDevelopPackageIService
import com.alibaba.lightapp.runtime.miniapp.rpc.MiniAppIService
import com.alibaba.lightapp.runtime.module.ModuleManifest
import com.alibaba.lightapp.runtime.module.plugin.runtime.H5JsApiExtPlugin
import com.alibaba.lightapp.runtime.module.plugin.runtime.H5JsApiPermissionPlugin
import com.alibaba.lightapp.runtime.module.plugin.runtime.H5OnActivityResultPlugin
import com.alibaba.lightapp.runtime.module.plugin.runtime.H5SharePlugin
import com.alibaba.lightapp.runtime.module.plugin.runtime.MiniappRuntimePlugin
import com.alibaba.lightapp.runtime.module.plugin.runtime.TheOneManifestPlugin
import com.alibaba.lightapp.runtime.module.plugin.runtime.TitleBarMenuClickPlugin
import com.alibaba.lightapp.runtime.module.plugin.runtime.TracePlugin
import com.alibaba.lightapp.runtime.module.plugin.widget.MiniWidgetPlugin
import com.alibaba.lightapp.runtime.module.plugin.widget.MiniWidgetReportPlugin
import com.alibaba.lightapp.runtime.module.plugin.widget.MiniWidgetResourcePlugin
import com.alibaba.taurus.lightapp.plugin.InteractiveCardEventPluginImpl
import com.alibaba.taurus.lightapp.plugin.TaurusMiniWidgetReportPluginImpl
import com.alibaba.taurus.lightapp.plugin.TaurusMiniWidgetResourcePluginImpl
import com.alipay.mobile.nebulax.resource.api.util.NXResourceSharedPref

import kotlin.jvm.JvmStatic

import taurus.ActivityResultPlugin
import taurus.AppContext
import taurus.DingTalkWebViewProxy
import taurus.LightAppInitializer
import taurus.LightAppLogger
import taurus.ListUtils
import taurus.LogTracePlugin
import taurus.MiniAppDevelopPackageService
import taurus.MiniAppServiceImpl
import taurus.PermissionManagerImpl
import taurus.RemoteConfig
import taurus.ReverseServiceRegistry
import taurus.RuntimeConfig
import taurus.ServiceInterface
import taurus.ServiceLocator
import taurus.ServiceRegistry
import taurus.SharePlugin
import taurus.TaurusJsApiExtPlugin
import taurus.TitleBarMenuPlugin

object LightAppManager {

    private const val TAG = "LightAppManager"
    private const val LIGHTAPP_KEY_PLUGIN_CACHE_TIME = "lightapp_plugin_cache_time"
    @JvmStatic
    fun init() {
        // Each regProxyBuilder call in init pairs a runtime class with a Taurus instance created
        // right here, so every registration gets its own new object.
        ModuleManifest.regProxyBuilder(
            H5JsApiExtPlugin::class.java,
            TaurusJsApiExtPlugin()
        )
        // Registers TaurusBridgeAccessExtension by class name for the BridgeAccessPoint extension
        // point, scoped to App.
        TheOneManifestPlugin.setBridgeAccessPointExt(
            ExtensionMetaInfo(
                "ariver",
                TaurusBridgeAccessExtension::class.java.name,
                ListUtils.listOf(BridgeAccessPoint::class.java.name),
                App::class.java
            )
        )
        H5JsApiPermissionPlugin.setPlugin(PermissionManagerImpl())
        // ProviderCallback installs H5ApiProvider once the H5 service has set up its providers.
        MiniappRuntimePlugin.setCallbak(ProviderCallback)
        V8Worker.staticInit()
        ServiceRegistry.getInstance().register(SmartWorkInterface::class.java.name, SmartWorkImpl())
        // TaurusLightAppInterfaceImpl is registered under the reverse interface name, which routes
        // common web view requests to LightAppNavigator.
        ReverseServiceRegistry.getInstance().register(LightAppRuntimeReverseInterface::class.java.name, TaurusLightAppInterfaceImpl())
        LightAppInitializer.init()
        ModuleManifest.regProxyBuilder(
            MiniWidgetPlugin::class.java,
            InteractiveCardEventPluginImpl()
        )
        ModuleManifest.regProxyBuilder(
            MiniWidgetReportPlugin::class.java,
            TaurusMiniWidgetReportPluginImpl()
        )
        ModuleManifest.regProxyBuilder(
            MiniWidgetResourcePlugin::class.java,
            TaurusMiniWidgetResourcePluginImpl()
        )
        ModuleManifest.regProxyBuilder(
            MiniAppIService::class.java,
            MiniAppServiceImpl()
        )
        ModuleManifest.regProxyBuilder(
            MiniAppAriverDevelopPackageIService::class.java,
            MiniAppDevelopPackageService()
        )
        ModuleManifest.regProxyBuilder(
            TracePlugin::class.java,
            LogTracePlugin()
        )
        ModuleManifest.regProxyBuilder(
            H5SharePlugin::class.java,
            SharePlugin()
        )
        ModuleManifest.regProxyBuilder(
            TitleBarMenuClickPlugin::class.java,
            TitleBarMenuPlugin()
        )
        ModuleManifest.regProxyBuilder(
            H5OnActivityResultPlugin::class.java,
            ActivityResultPlugin()
        )

        // Debug builds may override the plugin cache time locally
        if (AppContext.isDebug()) {
            // The current value is passed as the default, so when the debug key is absent the time
            // stays at 600000 ms.
            pluginCacheTime = NXResourceSharedPref.getLong(DEBUG_LIGHTAPP_KEY_PLUGIN_CACHE_TIME, pluginCacheTime)
        }
        LightAppLogger.info(TAG, "pluginCacheTime = $pluginCacheTime")
        // The local value is stored first so that the remote lookup below can overwrite it.
        NXResourceSharedPref.setLong("pluginCacheTime", pluginCacheTime)
        // Example: a remote value of 300000 sets the stored preference to 300000, while the field
        // and the log line above still show 600000.
        getRemotePluginCacheTime()
        ServiceLocator.register(ServiceInterface::class.java, DingTalkWebViewProxy())

        if (AppContext.isDebug()) {
            RuntimeConfig.debugEnabled = true
        }
    }

    const val DEBUG_LIGHTAPP_KEY_PLUGIN_CACHE_TIME = "debug_lightapp_plugin_cache_time"
    /**
     * 10 * 60 * 1000 = 600000 ms. It is a public var, so code elsewhere can change it before init
     * runs.
     */
    var pluginCacheTime = 10 * 60 * 1000L //10分钟

    private fun getRemotePluginCacheTime() {
        val cacheTime = RemoteConfig.getLong(LIGHTAPP_KEY_PLUGIN_CACHE_TIME, 0L)
        // A result of 0, which is also the default passed in, counts as no remote setting and
        // leaves the stored value alone.
        if (cacheTime != 0L) {
            LightAppLogger.info(TAG, "set cache time = $cacheTime")
            NXResourceSharedPref.setLong("pluginCacheTime", cacheTime)
        }
    }
}
