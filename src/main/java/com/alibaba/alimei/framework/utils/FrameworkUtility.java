/*
 * Answers two network questions from an Android Context: whether any network is connected, and
 * whether the current one is Wi-Fi.
 */
package com.alibaba.alimei.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.doraemon.utils.NetworkUtils;

/**
 * Network state for the retry policy.
 */
public final class FrameworkUtility {

    private FrameworkUtility() {
    }

    public static boolean isNetworkConnected(Context context) {
        // A null context, a missing connectivity service or no active network all count as not
        // connected, rather than throwing.
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        return NetworkUtils.isWifi(context);
    }
}
