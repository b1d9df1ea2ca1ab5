package com.alibaba.lightapp.runtime;

import android.content.Context;

import com.uc.webview.export.WebView;

/**
 * The runtime's web view; {@link #loadUrlSuper} loads without any page-level interception.
 */
public class NuvaWebView extends WebView {
    public NuvaWebView(Context context) {
        super(context);
    }

    public void loadUrlSuper(String url) {
        super.loadUrl(url);
    }
}
