// Stand-in for the web container's web-driver (automated test) hook: told of a page's navigation; records nothing here.
package com.alipay.mobile.h5container.api;

import android.graphics.Bitmap;
import android.net.http.SslError;

import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebView;

public class H5WebDriverHelper {
    public void shouldOverrideUrlLoading(APWebView view, String url) {
    }

    public void onPageStarted(APWebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(APWebView view, String url) {
    }

    public void onReceivedError(APWebView view, int errorCode, String description, String failingUrl) {
    }

    public void doUpdateVisitedHistory(APWebView view, String url, boolean isReload) {
    }

    public void onReceivedSslError(APWebView view, APSslErrorHandler handler, SslError error) {
    }
}
