/*
 * Hooks into the miniapp runtime so that, after the H5 service has initialized its providers,
 * H5ApiProvider is installed as the provider for H5ApiManager.
 */
package com.alibaba.taurus.lightapp

import com.alibaba.lightapp.runtime.module.plugin.runtime.MiniappRuntimePlugin
import com.alipay.mobile.h5container.service.H5Service
import com.alipay.mobile.nebula.tinypermission.H5ApiManager

import taurus.H5ApiProvider

internal object ProviderCallback : MiniappRuntimePlugin.Callback {
    override fun afterInitProvider(h5Service: H5Service) {
        h5Service.providerManager.setProvider(H5ApiManager::class.java.name, H5ApiProvider())
    }

}
