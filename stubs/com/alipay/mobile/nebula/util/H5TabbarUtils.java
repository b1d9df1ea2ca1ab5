// Stand-in for the web container's tab-bar store: the tab pages (paths) each app's tab bar shows.
package com.alipay.mobile.nebula.util;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class H5TabbarUtils {
    private static final Map<String, List<String>> TABS = new ConcurrentHashMap<>();

    private H5TabbarUtils() {
    }

    /** The app's tab page paths, or null. */
    public static List<String> getTabData(String appId) {
        return appId == null ? null : TABS.get(appId);
    }

    public static void clearTabDataByAppId(String appId) {
        if (appId != null) {
            TABS.remove(appId);
        }
    }
}
