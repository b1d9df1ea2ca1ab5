package com.alibaba.alimei.oauth.widget;

import android.webkit.WebView;

import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.framework.model.UserAccountModel;

/**
 * Follows an OAuth sign-in: the page loading, then the login with the code it gave.
 */
public interface OAuthWebViewObserver {

    void onAuthWebViewStartLoading(WebView webView);

    void onAuthWebViewStopLoading(WebView webView);

    void onAuthWebViewLoadError(WebView webView);

    void onAuthStart();

    void onAuthSuccess(UserAccountModel account);

    void onAuthFailure(AlimeiSdkException exception);
}
