package com.alibaba.lightapp.runtime.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.lightapp.runtime.activity.CommonWebViewActivity;

/**
 * Opens the runtime's web screen with the page parameters (its "url" among them); a mini app's
 * open url ("/open_mini_app?miniAppId=") through the web container's activity provider.
 */
public final class RuntimeNavigator {
    private static final String MINI_APP_PATH = "/open_mini_app";

    private RuntimeNavigator() {
    }

    public static void open(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A mini app's open url is started by the web container's activity provider.
        String url = bundle == null ? null : bundle.getString("url");
        android.net.Uri uri = url == null ? null : android.net.Uri.parse(url);
        com.alipay.mobile.nebula.provider.H5ActivityProvider provider = uri == null || uri.getPath() == null
                || !uri.getPath().endsWith(MINI_APP_PATH) ? null
                : (com.alipay.mobile.nebula.provider.H5ActivityProvider) com.alipay.mobile.nebula.util.H5Utils
                        .getProvider(com.alipay.mobile.nebula.provider.H5ActivityProvider.class.getName());
        if (provider != null) {
            if (!intent.hasExtra("appId")) {
                intent.putExtra("appId", uri.getQueryParameter("miniAppId"));
            }
            // the launch's parameters go to the container under an index; the screen reads them back
            intent.putExtra("asyncIndex", com.alipay.mobile.nebulacore.data.H5ParamHolder.putPageParam(new Bundle(intent.getExtras())));
            provider.handlerStartActivity(context, intent);
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
