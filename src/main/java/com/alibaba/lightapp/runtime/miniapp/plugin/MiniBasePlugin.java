/*
 * Shared helpers for mini app plugins: reading the app id from the event page's params, getting
 * the event's activity as a Context, and building an error object with "error" and "errorMessage"
 * keys. MiniDataPlugin uses the first and last of these for its bridge replies.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;

public class MiniBasePlugin extends H5SimplePlugin {
    private static final String TAG = "MiniBasePlugin";

    /**
     * 获取 MiniAppId
     * @param event
     * @param h5BridgeContext
     * @return
     */
    protected String getMiniAppId(H5Event event, H5BridgeContext h5BridgeContext) {
        // A null event returns null without sending any error, unlike a missing page.
        if (null == event) {
            return null;
        }

        H5Page page = event.getH5page();
        if (page == null) {
            if (null != h5BridgeContext) {
                // When null comes back for a missing page, the bridge has already received error
                // 10005, so callers need not answer again.
                h5BridgeContext.sendError(10005, "page is null");
            }

            return null;
        }

        return H5Utils.getString(page.getParams(), "appId");
    }

    protected Context getContext(H5Event event) {
        if (event == null) {
            return null;
        }

        return event.getActivity();
    }

    /**
     * 返回baseplugin统一的错误类型
     *
     * @param error
     * @param errorMessage
     */
    protected JSONObject error(String error, String errorMessage) {
        // The two arguments are stored as given under fixed keys, so callers pass the service's
        // code and message unchanged.
        JSONObject obj = new JSONObject();
        obj.put("error", error);
        obj.put("errorMessage", errorMessage);
        return obj;
    }
}
