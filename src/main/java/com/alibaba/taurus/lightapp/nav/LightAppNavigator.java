package com.alibaba.taurus.lightapp.nav;

import android.text.TextUtils;

import taurus.ServiceLocator;
import taurus.UrlHandler;

/**
 * Opens pages for the light-app runtime: web addresses in the web screen, app links through
 * their schema.
 */
public final class LightAppNavigator {
    private LightAppNavigator() {
    }

    public static void open(String url) {
        UrlHandler handler = ServiceLocator.get(UrlHandler.class);
        if (handler == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            handler.openUrl(url);
        } else {
            handler.startSchema(url, null);
        }
    }

    public static void openUrl(String url) {
        open(url);
    }
}
