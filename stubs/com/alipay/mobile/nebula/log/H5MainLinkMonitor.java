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

    public static void triggerPageStartedLink(com.alipay.mobile.h5container.api.H5Page page) {
        H5Log.d("H5MainLinkMonitor", "page started " + (page == null ? null : page.getUrl()));
    }

    public static void triggerPageFinishLink(com.alipay.mobile.h5container.api.H5Page page) {
        H5Log.d("H5MainLinkMonitor", "page finished " + (page == null ? null : page.getUrl()));
    }

    public static void triggerPageFailLink(com.alipay.mobile.h5container.api.H5Page page) {
        H5Log.d("H5MainLinkMonitor", "page failed " + (page == null ? null : page.getUrl()));
    }

    public static void triggerAppearLink(com.alipay.mobile.h5container.api.H5Page page) {
        H5Log.d("H5MainLinkMonitor", "page appeared " + (page == null ? null : page.getUrl()));
    }
}
