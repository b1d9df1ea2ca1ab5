/*
 * Carries a JS API call's origin to the code that handles it. A Builder collects the screen,
 * parameters, app id and URL with chained setters, and build() copies them into a context whose
 * fields cannot change. The activity is held only weakly, so a context that outlives its screen
 * does not keep that screen in memory, and callers must expect getActivity() to return null then.
 * Parameters are never null on a built context.
 */
package taurus;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;

import java.lang.ref.WeakReference;

/**
 * Where a JS API call comes from: the screen, the page and app, and the call's parameters.
 */
public class ApiContext {
    /**
     * Weak so that the context never keeps a finished screen alive; getActivity may give null once
     * the activity has been collected.
     */
    private final WeakReference<Activity> activity;
    private final JSONObject params;
    private final String appId;
    private final String url;

    private ApiContext(Builder b) {
        activity = new WeakReference<>(b.activity);
        // A null params becomes an empty JSONObject, so handlers can read keys without a null
        // check.
        params = b.params != null ? b.params : new JSONObject();
        appId = b.appId;
        url = b.url;
    }

    public Activity getActivity() {
        return activity.get();
    }

    public JSONObject getParams() {
        return params;
    }

    public String getAppId() {
        return appId;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ApiContext{appId=" + appId + ", url=" + url + "}";
    }

    public static class Builder {
        private Activity activity;
        private JSONObject params;
        private String appId;
        private String url;
        private APWebView webView;
        private APWebViewClient webViewClient;
        private boolean appIdMissing;
        private H5Event event;

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder params(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder webView(APWebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder webViewClient(APWebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public Builder appIdMissing(boolean missing) {
            this.appIdMissing = missing;
            return this;
        }

        public Builder event(H5Event event) {
            this.event = event;
            return this;
        }

        /**
         * Each call makes a new context from the builder's current values, so the builder can be
         * reused. The new context shares the builder's params object rather than copying it.
         */
        public ApiContext build() {
            return new ApiContext(this);
        }
    }
}
