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
}
