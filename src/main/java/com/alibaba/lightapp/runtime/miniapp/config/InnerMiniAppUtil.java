package com.alibaba.lightapp.runtime.miniapp.config;

import android.text.TextUtils;

/**
 * Built-in mini apps: their JS API calls are not checked against a permission file.
 */
public final class InnerMiniAppUtil {
    private InnerMiniAppUtil() {
    }

    public static boolean isInner(String appId) {
        return !TextUtils.isEmpty(appId) && MiniappConfig.getInnerAppIds().contains(appId);
    }
}
