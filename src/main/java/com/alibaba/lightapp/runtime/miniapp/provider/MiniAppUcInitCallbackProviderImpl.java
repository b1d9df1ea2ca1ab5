package com.alibaba.lightapp.runtime.miniapp.provider;

import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppBundleManager;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.nebula.provider.H5UcInitCallbackProvider;
import com.uc.webview.export.WebView;

/**
 * The mini-app engine's callback on the web core being set up: it marks the set-up as normal and
 * looks for the installed mini-app framework package to warm.
 */
public class MiniAppUcInitCallbackProviderImpl implements H5UcInitCallbackProvider {
    private static final String TAG = "MiniAppUcInitCallbackProviderImpl";
    private static final String APPX_APP_ID = "5000000000438374";

    @Override
    public void onInitUcSuccess() {
        H5Flag.initUcNormal = true;
        MiniLogger.traceCore(TAG, "onInitUcSuccess coreType=", WebView.getCoreType());
    }

    @Override
    public void preLoadAppX() {
        String version = MiniAppBundleManager.getInstance().getHighestAppVersion(APPX_APP_ID);
        MiniLogger.traceCore(TAG, "preLoadAppX version=", version);
    }
}
