// Stand-in for the IM SDK's manager: the user agent it reports for this device.
package com.alibaba.wukong;

import android.content.Context;
import android.os.Build;

public final class WKManager {
    private WKManager() {
    }

    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        if (agent == null || agent.isEmpty()) {
            agent = "Dalvik (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
        return agent;
    }
}
