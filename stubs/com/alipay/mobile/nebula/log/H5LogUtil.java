// Stand-in for the web container's log utility: writes technical log records to the log.
package com.alipay.mobile.nebula.log;

import com.alipay.mobile.nebula.util.H5Log;

public final class H5LogUtil {
    private H5LogUtil() {
    }

    public static void logNebulaTech(H5LogData data) {
        if (data != null) {
            H5Log.d("H5LogUtil", data.toString());
        }
    }
}
