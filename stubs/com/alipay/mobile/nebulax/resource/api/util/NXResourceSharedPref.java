// Stand-in for the mini-app resource SDK's preferences: numbers kept across starts.
package com.alipay.mobile.nebulax.resource.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.context.H5GlobalApplication;

public final class NXResourceSharedPref {
    private NXResourceSharedPref() {
    }

    private static SharedPreferences prefs() {
        return H5GlobalApplication.getApplication().getSharedPreferences("nx_resource", Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
