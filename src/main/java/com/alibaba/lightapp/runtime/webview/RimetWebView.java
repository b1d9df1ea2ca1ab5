package com.alibaba.lightapp.runtime.webview;

import android.content.Context;

import com.alibaba.lightapp.runtime.NuvaWebView;

/**
 * The web view of the runtime's web pages.
 */
public class RimetWebView extends NuvaWebView {
    public RimetWebView(Context context) {
        super(context);
    }
}
