// Stand-in for the web container's reply channel of one JS call: the result goes back to the page's callback.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    boolean sendBridgeResult(JSONObject result);

    boolean sendError(int code, String message);
}
