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

    /** Replies that the app may not call the action. */
    default boolean sendNoRigHtToInvoke() {
        return sendError(H5Event.Error.FORBIDDEN.getCode(), "no right to invoke");
    }

    /** Replies {key: value}. */
    default boolean sendBridgeResult(String key, Object value) {
        JSONObject result = new JSONObject();
        result.put(key, value);
        return sendBridgeResult(result);
    }

    /** The id of the call this context answers. */
    default String getId() {
        return Integer.toHexString(System.identityHashCode(this));
    }

    /** Replies {success: true}. */
    default boolean sendSuccess() {
        JSONObject result = new JSONObject();
        result.put("success", true);
        return sendBridgeResult(result);
    }
}
