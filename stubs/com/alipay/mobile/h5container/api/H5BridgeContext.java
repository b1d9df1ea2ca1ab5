// Stand-in for the web container's reply channel of one JS call: the result goes back to the page's callback.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    boolean sendBridgeResult(JSONObject result);

    boolean sendError(int code, String message);

    /** A result after which the page's callback stays registered for more. */
    default boolean sendBridgeResultWithCallbackKept(JSONObject result) {
        return sendBridgeResult(result);
    }

    /** Replies one of the container's standard errors to the event's call. */
    default boolean sendError(H5Event event, H5Event.Error error) {
        return sendError(error.getCode(), error.name());
    }

    /** Replies {key: value}. */
    default boolean sendBridgeResult(String key, Object value) {
        JSONObject result = new JSONObject();
        result.put(key, value);
        return sendBridgeResult(result);
    }

    /** Replies {success: true}. */
    default boolean sendSuccess() {
        JSONObject result = new JSONObject();
        result.put("success", true);
        return sendBridgeResult(result);
    }
}
