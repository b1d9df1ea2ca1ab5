// Stand-in for the web container's domain utility: the host of a url.
package com.alipay.mobile.nebula.util;

public final class H5DomainUtil {
    private H5DomainUtil() {
    }

    public static String getHost(String url) {
        android.net.Uri uri = H5UrlHelper.parseUrl(url);
        return uri == null ? null : uri.getHost();
    }
}
