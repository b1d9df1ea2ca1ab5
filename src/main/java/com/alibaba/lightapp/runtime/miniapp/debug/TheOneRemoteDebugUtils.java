package com.alibaba.lightapp.runtime.miniapp.debug;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;

/**
 * Remote debugging of a mini app page (started with "isRemoteDebug"): its network traffic is
 * mirrored to the page as "tinyRemoteDebugNetwork" events for the debugger, and its domain and
 * request checks are relaxed.
 */
public final class TheOneRemoteDebugUtils {
    public static final String EVENT = "tinyRemoteDebugNetwork";

    private TheOneRemoteDebugUtils() {
    }

    private static boolean isRemoteDebug(H5Page page) {
        return page != null && page.getParams() != null && page.getParams().getBoolean("isRemoteDebug", false);
    }

    /** True when a debugged page may load any web-view domain. */
    public static boolean ignoreWebviewDomainCheck(String appId, H5Page page) {
        return isRemoteDebug(page);
    }

    /** True when a debugged page may request any host. */
    public static boolean ignoreHttpReqPermission(String appId, H5Page page) {
        return isRemoteDebug(page);
    }

    private static void send(H5Page page, String type, JSONObject data) {
        if (isRemoteDebug(page) && page.getBridge() != null) {
            data.put("type", type);
            page.getBridge().sendDataWarpToWeb(EVENT, data, null);
        }
    }

    public static void sendNetworkRequest(H5Page page, JSONObject headers, String method, String url, String body) {
        JSONObject data = new JSONObject();
        data.put("headers", headers);
        data.put("method", method);
        data.put("url", url);
        data.put("body", body);
        send(page, "request", data);
    }

    public static void sendNetworkResponse(H5Page page, JSONObject headers, String url, int status, String statusText,
            String body) {
        JSONObject data = new JSONObject();
        data.put("headers", headers);
        data.put("url", url);
        data.put("status", status);
        data.put("statusText", statusText);
        data.put("body", body);
        send(page, "response", data);
    }

    public static void sendNetworkError(H5Page page, String url, int code, String message) {
        JSONObject data = new JSONObject();
        data.put("url", url);
        data.put("errorCode", code);
        data.put("errorMessage", message);
        send(page, "error", data);
    }
}
