// Stand-in for the mini-app engine's bridge replies: the standard error bodies sent back to scripts.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public class BridgeResponse {
    public static final BridgeResponse INVALID_PARAM = new BridgeResponse(2, "invalid parameter!");

    private final int mError;
    private final String mMessage;

    public BridgeResponse(int error, String message) {
        mError = error;
        mMessage = message;
    }

    public JSONObject get() {
        JSONObject result = new JSONObject();
        result.put("error", mError);
        result.put("errorMessage", mMessage);
        return result;
    }
}
