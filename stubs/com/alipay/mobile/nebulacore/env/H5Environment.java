// Stand-in for the web container's environment: the app context and its resources.
package com.alipay.mobile.nebulacore.env;

import android.content.Context;
import android.content.res.Resources;

public final class H5Environment {
    private H5Environment() {
    }

    public static Context getContext() {
        return taurus.ContextHolder.getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    /** A container configuration value from the app's config provider, or null. */
    public static String getConfig(String key) {
        Object provider = com.alipay.mobile.nebula.util.H5Utils.getProvider(
                com.alipay.mobile.nebula.provider.H5ConfigProvider.class.getName());
        return provider instanceof com.alipay.mobile.nebula.provider.H5ConfigProvider
                ? ((com.alipay.mobile.nebula.provider.H5ConfigProvider) provider).getConfig(key) : null;
    }

    public static String getConfigWithProcessCache(String key) {
        Object provider = com.alipay.mobile.nebula.util.H5Utils.getProvider(
                com.alipay.mobile.nebula.provider.H5ConfigProvider.class.getName());
        return provider instanceof com.alipay.mobile.nebula.provider.H5ConfigProvider
                ? ((com.alipay.mobile.nebula.provider.H5ConfigProvider) provider).getConfigWithProcessCache(key) : null;
    }
}
