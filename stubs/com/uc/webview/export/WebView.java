// Stand-in for the third-party web engine's WebView: the platform WebView, which is its own core view.
package com.uc.webview.export;

import android.content.Context;
import android.view.View;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /** The view that scrolls the page. */
    public View getCoreView() {
        return this;
    }

    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client != null ? client : new android.webkit.WebViewClient());
    }
}
