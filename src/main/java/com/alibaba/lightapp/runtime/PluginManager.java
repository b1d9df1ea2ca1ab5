package com.alibaba.lightapp.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * A page's end of the JS bridge: answers go back to the page's callback
 * (window.WebViewJavascriptBridge callback by id), events are fired on its document.
 */
public class PluginManager {
    private final Context context;
    private final WebView webView;
    private final Handler main = new Handler(Looper.getMainLooper());

    private final IPluginManagerContext pageContext;
    private boolean interceptBackButton;

    public PluginManager(Context context, WebView webView) {
        this(context, webView, null);
    }

    public PluginManager(Context context, WebView webView, IPluginManagerContext pageContext) {
        this.context = context;
        this.webView = webView;
        this.pageContext = pageContext;
    }

    public IPluginManagerContext getIPluginManagerContext() {
        return pageContext;
    }

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            main.post(runnable);
        }
    }

    public void refreshWebView() {
        if (pageContext != null) {
            pageContext.refreshWebView();
        } else if (webView != null) {
            runOnUiThread(webView::reload);
        }
    }

    public android.os.Bundle getExtras() {
        return pageContext != null ? pageContext.getExtras() : null;
    }

    public String getOriginalUrl(String currentUrl) {
        return pageContext != null ? pageContext.getOriginalUrl(currentUrl) : currentUrl;
    }

    public String getCurrentUrl() {
        if (pageContext != null) {
            return pageContext.getCurrentUrl();
        }
        return webView != null ? webView.getUrl() : null;
    }

    public android.view.View getParentView() {
        return pageContext != null ? pageContext.getParentView() : webView;
    }

    /** The page's console: lines go to the log. */
    public IPluginManagerContext.IConsole console() {
        return message -> com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger.traceApi("console", message);
    }

    /** Whether the back button goes to the page's plugins instead of leaving the page. */
    public void inappropriateSetInterceptBackButton(boolean intercept) {
        interceptBackButton = intercept;
        if (pageContext != null) {
            pageContext.setInterceptBackButton(intercept);
        }
    }

    public boolean isInterceptBackButton() {
        return interceptBackButton;
    }

    public Context getContext() {
        return context;
    }

    /** Sends an answer to the page's callback; a "further" answer sends nothing. */
    public void callbackToJs(ActionResponse response, String callbackId) {
        if (response == null || response.getStatus() == ActionResponse.Status.FURTHER || webView == null) {
            return;
        }
        String js = "window.__taurusCallback && window.__taurusCallback(" + JSONObject.quote(callbackId) + ", "
                + JSONObject.quote(response.getStatus().name()) + ", " + response.getMessage() + ", "
                + response.getKeepCallback() + ");";
        main.post(() -> webView.evaluateJavascript(js, null));
    }

    /** Fires a native event on the page. */
    public void dispatchEvent(String eventName, JSONObject data) {
        if (webView == null) {
            return;
        }
        String js = "document.dispatchEvent(new CustomEvent(" + JSONObject.quote(eventName) + ", {detail: "
                + (data == null ? "{}" : data.toString()) + "}));";
        main.post(() -> webView.evaluateJavascript(js, null));
    }

    public void reportInvokeSuccess(String namespace, String api, String url, int authType) {
        com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger.traceApi("PluginManager", namespace, ".", api, " ok ", url);
    }

    public void reportInvokeFail(String namespace, String api, String errorCode, String url, int authType) {
        com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger.traceApi("PluginManager", namespace, ".", api, " failed ", errorCode, " ", url);
    }

    public void reportInvokeFail(String namespace, String api, String errorCode, String errorMsg, String url, int authType) {
        com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger.traceApi("PluginManager", namespace, ".", api, " failed ", errorCode, " ", errorMsg, " ", url);
    }
}
