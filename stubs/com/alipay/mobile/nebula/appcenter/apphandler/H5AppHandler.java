// Stand-in for the web container's app start handler: whether a page's start parameters were already checked.
package com.alipay.mobile.nebula.appcenter.apphandler;

import android.os.Bundle;

public final class H5AppHandler {
    public static final String CHECK_KEY = "hasCheckParam";

    private H5AppHandler() {
    }

    public static boolean hasCheckParam(Bundle bundle) {
        return bundle != null && bundle.getBoolean(CHECK_KEY, false);
    }
}
