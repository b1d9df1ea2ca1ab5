package com.alibaba.alimei.oauth.widget;

import android.webkit.WebView;

import com.alibaba.alimei.oauth.OAuthResponseClient;

/**
 * What the sign-in page's web view client reports to its delegate.
 */
interface OAuthWebViewRequestCallback {

    void onWebViewStartLoading(WebView webView);

    void onWebViewStopLoading(WebView webView);

    void onWebViewLoadError(WebView webView);

    void handleAuthenticationResult(WebView webView, OAuthResponseClient response);
}
