// Stand-in for the web container's main-link monitor: records the steps of an app's start.
package com.alipay.mobile.nebula.log;

import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.util.H5Log;

public final class H5MainLinkMonitor {
    private H5MainLinkMonitor() {
    }

    public static void triggerSessionCreateLink(H5Session session, String appId) {
        H5Log.d("H5MainLinkMonitor", "session created " + (session == null ? null : session.getId()) + " " + appId);
    }
}
