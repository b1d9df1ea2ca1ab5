// Stand-in for the web container's URL helper.
package com.alipay.mobile.nebula.util;

import android.net.Uri;
import android.text.TextUtils;

public final class H5UrlHelper {
    private H5UrlHelper() {
    }

    /** The parsed URL, or null for an empty or unparsable one. */
    public static Uri parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
