package com.alibaba.lightapp.runtime.webview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's JS bridge ("TaurusBridge.exec(service, action, args, callbackId)"): each call goes
 * to the JS API plugin the runtime registered; its answer comes back to the page's callback.
 */
public class RuntimeJsBridge {
    public static final String NAME = "TaurusBridge";

    private final WebView webView;
    private final String appId;
    private final PluginManager pluginManager;
    private final Handler main = new Handler(Looper.getMainLooper());

    public RuntimeJsBridge(Activity activity, WebView webView, String appId) {
        this.webView = webView;
        this.appId = appId;
        this.pluginManager = new PluginManager(activity, webView);
    }

    /** The page's plugin manager: screen results and the page's end go to its plugins. */
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @JavascriptInterface
    public void exec(String service, String action, String args, String callbackId) {
        main.post(() -> dispatch(service, action, args, callbackId));
    }

    private void dispatch(String service, String action, String args, String callbackId) {
        ActionRequest request = new ActionRequest();
        request.service = service;
        request.action = action;
        request.callbackId = callbackId;
        request.url = webView.getUrl();
        request.appInfo = new ActionRequest.AppInfo();
        request.appInfo.appId = appId;
        try {
            request.args = args == null || args.isEmpty() ? new JSONObject() : new JSONObject(args);
        } catch (JSONException e) {
            pluginManager.callbackToJs(new ActionResponse(ActionResponse.Status.ERROR,
                    Plugin.buildErrorResult("2", "args are not JSON")), callbackId);
            return;
        }
        // the JS API plugin the app registered when it wants the call, else the runtime's own
        // plugins (PluginRegistry); an unknown one answers error 1
        pluginManager.exec(request);
    }
}
