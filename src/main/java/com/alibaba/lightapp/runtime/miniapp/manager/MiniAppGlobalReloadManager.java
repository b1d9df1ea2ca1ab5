package com.alibaba.lightapp.runtime.miniapp.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How often each mini app was reloaded since it last opened a page.
 */
public final class MiniAppGlobalReloadManager {
    private static final MiniAppGlobalReloadManager INSTANCE = new MiniAppGlobalReloadManager();

    private final Map<String, Integer> mReloadCounts = new ConcurrentHashMap<>();

    private MiniAppGlobalReloadManager() {
    }

    public static MiniAppGlobalReloadManager getInstance() {
        return INSTANCE;
    }

    /** The app opened a page: its reloads start again from none. */
    public void clearReloadAppCount(String appId) {
        if (appId != null) {
            mReloadCounts.remove(appId);
        }
    }
}
