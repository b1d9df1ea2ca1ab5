// Stand-in for the web container's test-data store: values kept for automated tests of the page.
package com.alipay.mobile.nebula.util;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.webview.APWebView;

public final class TestDataUtils {
    private static final JSONObject PARAMS = new JSONObject();

    private TestDataUtils() {
    }

    public static synchronized void storeJSParams(String key, Object value) {
        PARAMS.put(key, value);
    }

    public static synchronized JSONObject getJSParams() {
        return PARAMS;
    }

    /** Hands the kept values to the page as window.__testData. */
    public static void injectJSParams(APWebView view) {
        view.evaluateJavascript("window.__testData=" + getJSParams().toJSONString() + ";", null);
    }
}
