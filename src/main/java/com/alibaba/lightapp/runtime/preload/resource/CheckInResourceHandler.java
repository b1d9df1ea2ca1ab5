/*
 * Holds preloaded attendance content per corp. A preload message parses its JSON, stamps it with
 * preloadTime and stores it under its corpId. A get-resource message with the same corpId answers
 * the stored object, and stop drops it. The three calls share only the concurrent map, so they may
 * come from different threads. A get before any preload, or after stop, answers error -3.
 */
package com.alibaba.lightapp.runtime.preload.resource;

import com.alibaba.lightapp.runtime.preload.PTrace;
import com.alibaba.wukong.Callback;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import taurus.BizType;
import taurus.PreloadHandler;

/**
 * Attendance (app 158) preload: keeps the landing page's preload content per corp until the
 * page asks for it or the load is stopped.
 */
public class CheckInResourceHandler implements PreloadHandler {
    private static final String TAG = "CheckInResourceHandler";

    private final Map<String, JSONObject> mResources = new ConcurrentHashMap<>();

    /**
     * Reads corpId from the message's JSON content; content that is not JSON throws, and each
     * caller catches that and traces it.
     */
    private static String key(BizType bizType) throws Exception {
        return new JSONObject(bizType.getContent()).optString("corpId");
    }

    @Override
    public void handlePreloadMessage(BizType bizType) {
        try {
            JSONObject content = new JSONObject(bizType.getContent());
            // The stored object is the whole content plus the preload time in milliseconds; a
            // later preload for the same corp replaces it.
            content.put("preloadTime", System.currentTimeMillis());
            mResources.put(content.optString("corpId"), content);
        } catch (Exception e) {
            PTrace.trace(TAG, "preload content invalid: " + e.getMessage());
        }
    }

    @Override
    public void handleGetResourceMessage(BizType bizType, Callback<Object> callback) {
        JSONObject resource = null;
        try {
            resource = mResources.get(key(bizType));
        } catch (Exception e) {
            PTrace.trace(TAG, "get content invalid: " + e.getMessage());
        }
        // Content that fails to parse also lands here, so the page gets -3 rather than the parse
        // error.
        if (resource == null) {
            callback.onException("-3", "resource not preloaded");
        } else {
            callback.onSuccess(resource);
        }
    }

    @Override
    public void stopLoadResource(BizType bizType) {
        try {
            mResources.remove(key(bizType));
        } catch (Exception e) {
            PTrace.trace(TAG, "stop content invalid: " + e.getMessage());
        }
    }
}
