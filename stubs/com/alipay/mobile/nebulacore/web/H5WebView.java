// Stand-in for the web container's own web view: the third-party engine's view with the page's config and index.
package com.alipay.mobile.nebulacore.web;

import android.content.Context;
import android.os.Bundle;

public class H5WebView extends com.uc.webview.export.WebView {
    private final Bundle webViewConfig;
    private final int webViewIndex;

    public H5WebView(Context context, Bundle webViewConfig, int webViewIndex) {
        super(context);
        this.webViewConfig = webViewConfig;
        this.webViewIndex = webViewIndex;
    }

    public Bundle getWebViewConfig() {
        return webViewConfig;
    }

    public int getWebViewIndex() {
        return webViewIndex;
    }
}
