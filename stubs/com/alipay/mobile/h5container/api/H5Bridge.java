// Stand-in for the web container's bridge of a page: the page's script posts its calls to it (window.__nativeBridge), and an event with JSON data is dispatched into the page as a DOM event.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public class H5Bridge {
    private final H5Page page;

    protected H5Bridge(H5Page page) {
        this.page = page;
    }

    /**
     * A call of the page's script, {func, param, callbackId}: on the main thread it goes to the
     * container as an event aimed at the page, its answer to the page's callback of the id.
     */
    @android.webkit.JavascriptInterface
    public void postMessage(String message) {
        JSONObject call = JSONObject.parseObject(message);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> com.alipay.mobile.nebulacore.Nebula.getService().sendEvent(
                new H5Event.Builder().action(call.getString("func")).param(call.getJSONObject("param")).target(page).build(),
                new com.alipay.mobile.nebulacore.core.H5BridgeContextImpl(page, call.getString("callbackId"))));
    }

    /** Same as {@link #sendDataWarpToWeb}. */
    public void sendToWeb(String event, JSONObject data, Object callback) {
        sendDataWarpToWeb(event, data, callback);
    }

    /** Fires the event on the page's document, with the data as the event's detail. */
    public void sendDataWarpToWeb(String event, JSONObject data, Object callback) {
        String detail = data == null ? "{}" : data.toJSONString();
        String js = "document.dispatchEvent(new CustomEvent(" + JSONObject.toJSONString(event)
                + ", {detail: " + detail + "}));";
        page.getWebView().evaluateJavascript(js, null);
    }
}
