// Stand-in for the mini-app resource SDK's environment helpers.
package com.alipay.mobile.nebulax.resource.api.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NXResourceUtils {
    private NXResourceUtils() {
    }

    public static Context getAppContext() {
        return taurus.ContextHolder.getContext();
    }

    /** Whether the active network is Wi-Fi. */
    public static boolean isInWifi() {
        ConnectivityManager cm = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isDebug() {
        return (getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
