// Stand-in for the web container's app centre: prepares a page's start parameters.
package com.alipay.mobile.nebulacore.appcenter.center;

import android.os.Bundle;

import com.alipay.mobile.nebula.appcenter.apphandler.H5AppHandler;

public final class H5AppCenter {
    private H5AppCenter() {
    }

    /** Marks the parameters as set up (and checked when they were). */
    public static void setupPage(Bundle bundle, boolean checked) {
        if (bundle != null) {
            bundle.putBoolean(H5AppHandler.CHECK_KEY, checked);
        }
    }
}
