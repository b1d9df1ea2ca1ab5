package com.alibaba.lightapp.runtime.cache;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The micro apps pages belong to, by the page's url (its "appId" or "micro_app" query parameter).
 */
public final class RuntimeAppInfoCacheMananger {
    /** The micro app of a page. */
    public static class TempMicroAppInfo {
        public String appId;
        public String agentId;
    }

    private static final RuntimeAppInfoCacheMananger INSTANCE = new RuntimeAppInfoCacheMananger();

    private RuntimeAppInfoCacheMananger() {
    }

    public static RuntimeAppInfoCacheMananger getInstance() {
        return INSTANCE;
    }

    /** Null when the url names no app. */
    public TempMicroAppInfo getTempMicroAppInfo(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(key);
            String appId = uri.isHierarchical() ? uri.getQueryParameter("appId") : null;
            if (TextUtils.isEmpty(appId) && uri.isHierarchical()) {
                appId = uri.getQueryParameter("micro_app");
            }
            if (TextUtils.isEmpty(appId)) {
                return null;
            }
            TempMicroAppInfo info = new TempMicroAppInfo();
            info.appId = appId;
            info.agentId = uri.getQueryParameter("agentId");
            return info;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
