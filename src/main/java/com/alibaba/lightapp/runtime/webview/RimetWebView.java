package com.alibaba.lightapp.runtime.webview;

import android.content.Context;

import com.uc.webview.export.WebView;

/**
 * The web view of the runtime's web pages.
 */
public class RimetWebView extends WebView {
    public RimetWebView(Context context) {
        super(context);
    }
}
