package com.alibaba.lightapp.runtime.ariver.engine.h5engine.webview.legacy;

import android.text.TextUtils;

import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;

/**
 * Runs a page's JS bridge script in its web view once per loaded document: loadScript injects it
 * when the page finished loading; resetBridge (a new load starts, or an error page replaces the
 * document) lets the next load inject it again.
 */
public class LegacyH5ScriptLoader {
    private final APWebView mWebView;
    private APWebViewClient mClient;
    private boolean mLoaded;

    public LegacyH5ScriptLoader(APWebView webView) {
        mWebView = webView;
    }

    /** The client whose bridge script is injected. */
    public void setWebViewClient(APWebViewClient client) {
        mClient = client;
    }

    public synchronized void resetBridge() {
        mLoaded = false;
    }

    public synchronized void loadScript() {
        if (mLoaded || mClient == null) {
            return;
        }
        String script = mClient.getJSBridge();
        if (TextUtils.isEmpty(script)) {
            return;
        }
        mLoaded = true;
        mWebView.evaluateJavascript(script, null);
    }
}
