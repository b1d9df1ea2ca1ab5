// Stand-in for the web container's activity-result relay: a page that started a screen for a result gets it back by request code.
package com.alipay.mobile.nebula.activity;

import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class H5ActivityResultManager {
    /** Gets the result of a screen a page started. */
    public interface OnH5ActivityResult {
        void onGetResult(int requestCode, int resultCode, Intent data);
    }

    private static final H5ActivityResultManager INSTANCE = new H5ActivityResultManager();

    private final Map<Integer, OnH5ActivityResult> waiting = new ConcurrentHashMap<>();

    private H5ActivityResultManager() {
    }

    public static H5ActivityResultManager getInstance() {
        return INSTANCE;
    }

    public void put(int requestCode, OnH5ActivityResult listener) {
        waiting.put(requestCode, listener);
    }

    /** Hands the result to the page waiting on the request code, once. */
    public void sendResult(int requestCode, int resultCode, Intent data) {
        OnH5ActivityResult listener = waiting.remove(requestCode);
        if (listener != null) {
            listener.onGetResult(requestCode, resultCode, data);
        }
    }
}
