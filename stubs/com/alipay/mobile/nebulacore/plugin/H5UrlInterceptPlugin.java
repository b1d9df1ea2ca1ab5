// Stand-in for the web container's url interceptor: opens mini-app links; none are taken here.
package com.alipay.mobile.nebulacore.plugin;

import com.alipay.mobile.h5container.api.H5Page;

public final class H5UrlInterceptPlugin {
    private H5UrlInterceptPlugin() {
    }

    /** True when the url opened a mini app instead of loading in the page. */
    public static boolean interceptXiaoChengXu(String url, String appId, H5Page page, boolean fromUc) {
        return false;
    }
}
