// Stand-in for the web container's page client abstraction: told when a page starts and finishes loading.
package com.alipay.mobile.nebula.webview;

public interface APWebViewClient {
    void onPageStarted(APWebView view, String url);

    void onPageFinished(APWebView view, String url);
}
