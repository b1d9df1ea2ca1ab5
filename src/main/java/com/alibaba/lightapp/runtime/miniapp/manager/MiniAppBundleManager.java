package com.alibaba.lightapp.runtime.miniapp.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The mini-app bundle versions this process has installed, by app id. */
public final class MiniAppBundleManager {
    private static final MiniAppBundleManager INSTANCE = new MiniAppBundleManager();
    private final Map<String, String> mHighestVersions = new ConcurrentHashMap<>();

    public static MiniAppBundleManager getInstance() {
        return INSTANCE;
    }

    /** The highest installed version of the app, or null when none is installed. */
    public String getHighestAppVersion(String appId) {
        return appId == null ? null : mHighestVersions.get(appId);
    }

    /**
     * The nick of the app's package: "appId_version", of the highest installed version when no
     * version is given; "" when there is none.
     */
    public String getPackageNick(String appId, String version) {
        String v = android.text.TextUtils.isEmpty(version) ? getHighestAppVersion(appId) : version;
        return appId == null || v == null ? "" : appId + "_" + v;
    }
}
