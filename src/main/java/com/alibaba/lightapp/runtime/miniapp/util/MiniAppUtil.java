package com.alibaba.lightapp.runtime.miniapp.util;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Facts about a mini app from its start parameters.
 */
public final class MiniAppUtil {
    private MiniAppUtil() {
    }

    /** The app's name ("appName"), else its page title ("title"), else "". */
    public static String getAppName(Bundle params) {
        if (params == null) {
            return "";
        }
        String name = params.getString("appName");
        if (TextUtils.isEmpty(name)) {
            name = params.getString("title");
        }
        return name == null ? "" : name;
    }
}
