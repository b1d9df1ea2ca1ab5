package com.alibaba.lightapp.runtime.core;

import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;
import com.alipay.mobile.h5container.api.H5Page;
import com.uc.webview.export.extension.UCSettings;

/**
 * The web core's page performance monitor: switched on for the whole core once it is set up, and
 * told which app each mini-app page belongs to.
 */
public final class WPKConfig {
    private WPKConfig() {
    }

    public static void initWPKConfig() {
        UCSettings.setGlobalBoolValue("wpk_enable", RuntimeGrayReleaseManager.getInstance().isFeatureOpen("ra_wpk_monitor_android"));
    }

    public static void initWPKBizConfig(H5Page page) {
        if (page == null || page.getParams() == null) {
            return;
        }
        UCSettings.setGlobalStringValue("wpk_biz_app_id", page.getParams().getString("appId", ""));
    }
}
