package com.alibaba.lightapp.runtime.miniapp.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;

/**
 * Facts about a mini app from its start parameters, and bridge replies.
 */
public final class MiniAppUtil {
    /** JS APIs a script may call synchronously (they answer at once from local state). */
    private static final java.util.Set<String> SYNC_JSAPI = new java.util.HashSet<>(java.util.Arrays.asList(
            "getSystemInfoSync", "getStorageSync", "setStorageSync", "removeStorageSync", "getStorageInfoSync"));

    public static boolean hasSyncApiPermission(String action) {
        return action != null && SYNC_JSAPI.contains(action);
    }

    private MiniAppUtil() {
    }

    /** The app's name ("appName"), else its page title ("title"), else "". */
    public static String getAppName(Bundle params) {
        if (params == null) {
            return "";
        }
        String name = params.getString("appName");
        if (TextUtils.isEmpty(name)) {
            name = params.getString("title");
        }
        return name == null ? "" : name;
    }

    /**
     * Replies an error to the bridge: the code, and the first extra as its message (else a
     * message by code: 2 invalid parameter, 3 unknown error, others not supported).
     */
    public static void callBackErrorBridge(H5BridgeContext context, int code, Object... message) {
        if (context == null) {
            return;
        }
        String text;
        if (message != null && message.length > 0 && message[0] != null) {
            text = String.valueOf(message[0]);
        } else if (code == 2) {
            text = "invalid parameter";
        } else if (code == 3) {
            text = "unknown error";
        } else {
            text = "not supported";
        }
        context.sendError(code, text);
    }

    /** Replies an empty result to a sync call. */
    public static void callBackEmptyResultForSyncFunc(H5BridgeContext context) {
        if (context != null) {
            context.sendBridgeResult(new JSONObject());
        }
    }

    /** The app id of the event's page, or null. */
    public static String getMiniAppIdByEvent(H5Event event) {
        return event == null ? null : getAppId(event.getH5page());
    }

    /** The page's "appId" parameter, or null. */
    public static String getAppId(H5Page page) {
        return page == null || page.getParams() == null ? null : page.getParams().getString("appId");
    }

    /** Fires the event type on the event's page with {type: name, errorCode: code}. */
    public static void callBackErrorEvent(H5Event event, String type, String name, int code) {
        JSONObject data = new JSONObject();
        data.put("type", name);
        data.put("errorCode", code);
        callBackEvent(event, type, data);
    }

    /** Fires the event type with the data on the event's page, if it has one. */
    public static void callBackEvent(H5Event event, String type, JSONObject data) {
        H5Page page = event == null ? null : event.getH5page();
        if (page != null && page.getBridge() != null) {
            page.getBridge().sendDataWarpToWeb(type, data, null);
        }
    }

    /**
     * The url with the placeholder (as written or url-encoded) replaced by the url-encoded value;
     * a null value counts as "".
     */
    public static String replaceEncodedUrl(String url, String placeholder, String value) {
        if (url == null || TextUtils.isEmpty(placeholder)) {
            return url;
        }
        String encoded = android.net.Uri.encode(value == null ? "" : value);
        return url.replace(placeholder, encoded).replace(android.net.Uri.encode(placeholder), encoded);
    }

    /** The package nick of the installed appx framework the engine runs apps on. */
    public static String queryAriverAppxVersion() {
        return com.alibaba.lightapp.runtime.miniapp.manager.MiniAppBundleManager.getInstance()
                .getPackageNick("5000000000438374", null);
    }

    /** True for a page shown inside another page's web-view component. */
    public static boolean isEmbedWebView(H5Page page) {
        return page != null && page.getParams() != null
                && !TextUtils.isEmpty(page.getParams().getString("MINI-PROGRAM-WEB-VIEW-TAG"));
    }

    /** True when a page of the session is a web-view component hosted by this page. */
    public static boolean isPageHasEmbedWebView(H5Page page) {
        if (page == null || page.getSession() == null) {
            return false;
        }
        for (H5Page other : page.getSession().getPages()) {
            if (other.getExtra("MINI-PROGRAM-WEB-VIEW-PAGE-TAG") == page) {
                return true;
            }
        }
        return false;
    }

    /** True for a page of an app started as a parallel instance ("isParallel"). */
    public static boolean isPrallelApp(H5Page page) {
        return page != null && page.getParams() != null && page.getParams().getBoolean("isParallel", false);
    }

    /** True for an app listed in the "mini_app_sub_package_apps" switch (comma list). */
    public static boolean isSubPackageApp(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        String apps = com.alibaba.lightapp.runtime.feature.SwitchManager.getConfigStr("mini_app_sub_package_apps", "");
        return java.util.Arrays.asList(apps.split(",")).contains(appId);
    }

    /** The page is to be rendered natively (weex) rather than in a web view ("bundle_page_render"). */
    public static boolean isWeexPage(Bundle params) {
        return params != null && "weex".equals(params.getString("bundle_page_render"));
    }

    /** The page's configuration allows native (weex) rendering. */
    public static boolean isPageConfigSupportWeex(Bundle params) {
        return isWeexPage(params);
    }

    /** The page outlives its screen ("keepAlive"). */
    public static boolean isNeedPageKeepAlive(Bundle params) {
        return params != null && params.getBoolean("keepAlive", false);
    }

    /** The page path of a mini app url: the part after '#', or null. */
    public static String splitPagePathFromUrl(String url) {
        int hash = url == null ? -1 : url.indexOf('#');
        return hash < 0 || hash == url.length() - 1 ? null : url.substring(hash + 1);
    }

    /** The url with its page path (after '#') replaced by the given one. */
    public static String appendPagePathToUrl(String url, String pagePath) {
        int hash = url.indexOf('#');
        return (hash < 0 ? url : url.substring(0, hash)) + "#" + pagePath;
    }

    private static final String PAGE_ID = "__pageId__";

    public static boolean isContainedPageId(String pagePath) {
        return pagePath != null && android.net.Uri.parse("p:/" + pagePath).getQueryParameter(PAGE_ID) != null;
    }

    /** The page path with the page id added to its query. */
    public static String appendPageId(String pagePath, int pageId) {
        return pagePath + (pagePath.contains("?") ? "&" : "?") + PAGE_ID + "=" + pageId;
    }

    /** The path (less its query) is one of the app's tab pages. */
    public static boolean isTabPage(String appId, String pagePath) {
        java.util.List<String> tabs = com.alipay.mobile.nebula.util.H5TabbarUtils.getTabData(appId);
        if (tabs == null || pagePath == null) {
            return false;
        }
        int query = pagePath.indexOf('?');
        return tabs.contains(query < 0 ? pagePath : pagePath.substring(0, query));
    }

    /** The start parameters with the app's name from its record added when missing; null stays null. */
    public static Bundle mergeAppConfigInfo(Bundle params) {
        if (params == null) {
            return null;
        }
        Bundle merged = new Bundle(params);
        com.alipay.mobile.nebula.provider.H5AppProvider provider = (com.alipay.mobile.nebula.provider.H5AppProvider)
                com.alipay.mobile.nebula.util.H5Utils.getProvider(com.alipay.mobile.nebula.provider.H5AppProvider.class.getName());
        com.alipay.mobile.nebula.appcenter.model.AppInfo info = provider == null ? null : provider.getAppInfo(params.getString("appId"));
        if (info != null && !merged.containsKey("appName")) {
            merged.putString("appName", info.name);
        }
        return merged;
    }

    /** Starts the screen with the intent, in a new task when asked or when the context is no screen. */
    public static void doStartActivity(android.content.Intent intent, android.content.Context context, Class<?> screen, boolean newTask) {
        if (intent == null || context == null || screen == null) {
            return;
        }
        intent.setClass(context, screen);
        if (newTask || !(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Records a blank page of the app. */
    public static void notifyMiniAppBlankAlarm(String appId, String url) {
        com.alibaba.lightapp.runtime.monitor.RuntimeTrace.trace("miniapp", "MiniAppUtil", "blank ", appId, " ", url);
    }
}
