// Stand-in for the web container's page client abstraction: told of a web view's page and resource loading.
package com.alipay.mobile.nebula.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface APWebViewClient {
    String getPageUrl();

    String getJSBridge();

    Map getRequestMap();

    boolean shouldOverrideUrlLoading(APWebView view, String url);

    boolean shouldOverrideUrlLoadingForUC(APWebView view, String url, int nonStandardType);

    void onPageStarted(APWebView view, String url, Bitmap favicon);

    void onPageFinished(APWebView view, String url, long pageSize);

    void onLoadResource(APWebView view, String url);

    void onReceivedError(APWebView view, int errorCode, String description, String failingUrl);

    void onReceivedHttpError(APWebView view, int statusCode, String requestUrl);

    boolean shouldInterceptResponse(APWebView view, HashMap<String, String> respInfo);

    void onResourceResponse(APWebView view, HashMap<String, String> respInfo);

    void onResourceFinishLoad(APWebView view, String url, long size);

    WebResourceResponse shouldInterceptRequest(APWebView view, APWebResourceRequest request);

    WebResourceResponse shouldInterceptRequest(APWebView view, String url);

    void onReceivedResponseHeader(Map<String, List<String>> headers);

    void onWebViewEvent(APWebView view, int event, Object arg);

    void onFirstVisuallyRender(APWebView view);

    void doUpdateVisitedHistory(APWebView view, String url, boolean isReload);

    void onFormResubmission(APWebView view, Message dontResend, Message resend);

    void onReceivedHttpAuthRequest(APWebView view, APHttpAuthHandler handler, String host, String realm);

    void onReceivedLoginRequest(APWebView view, String realm, String account, String args);

    void onTooManyRedirects(APWebView view, Message cancelMsg, Message continueMsg);

    void onUnhandledKeyEvent(APWebView view, KeyEvent event);

    void onReceivedSslError(APWebView view, APSslErrorHandler handler, SslError error);

    boolean shouldOverrideKeyEvent(APWebView view, KeyEvent event);

    void onScaleChanged(APWebView view, float oldScale, float newScale);
}
