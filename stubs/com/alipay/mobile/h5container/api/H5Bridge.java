// Stand-in for the web container's native-to-page bridge: an event with JSON data is dispatched into the page as a DOM event.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public class H5Bridge {
    private final H5Page page;

    protected H5Bridge(H5Page page) {
        this.page = page;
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
