// Stand-in for the web container's developer settings (debug builds), kept in the app's preferences.
package com.alipay.mobile.nebula.dev;

import android.content.Context;

import com.alipay.mobile.nebula.util.H5Utils;

public final class H5DevConfig {
    private static final String PREFS = "h5_dev_config";

    private H5DevConfig() {
    }

    public static boolean getBooleanConfig(String key, boolean def) {
        Context context = H5Utils.getContext();
        return context == null ? def : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, def);
    }
}
