// Stand-in for the web container's reply channel of a call made by a page's own script (the render side): the result goes to the page's callback of the call id.
package com.alipay.mobile.nebulacore.core;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;

public class H5BridgeContextImpl implements H5BridgeContext {
    private final H5Page page;
    private final String callbackId;

    public H5BridgeContextImpl(H5Page page, String callbackId) {
        this.page = page;
        this.callbackId = callbackId;
    }

    @Override
    public boolean sendBridgeResult(JSONObject result) {
        String js = "window.__h5Callback && window.__h5Callback(" + JSONObject.toJSONString(callbackId) + ", "
                + (result == null ? "{}" : result.toJSONString()) + ");";
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> page.getWebView().evaluateJavascript(js, null));
        return true;
    }

    @Override
    public boolean sendError(int code, String message) {
        JSONObject result = new JSONObject();
        result.put("error", code);
        result.put("errorMessage", message);
        return sendBridgeResult(result);
    }

    @Override
    public String getId() {
        return callbackId;
    }
}
