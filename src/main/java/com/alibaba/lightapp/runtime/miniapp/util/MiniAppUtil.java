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
}
