/*
 * A WebView subclass that, whichever constructor is used, installs a default WebChromeClient and
 * creates a delegate bound to itself. It forwards each login request to that delegate. When the
 * view is detached from the window, it releases the delegate's pending request, drops the delegate
 * and clears the chrome client.
 */
package com.alibaba.alimei.oauth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.alimei.oauth.OAuthRequestClient;

/**
 * <b>OAuthWebView</b> 组合一个webView，封装了约定的前期接入方式配置，提供相应授权登录后的接口回调
 *
 */

public final class OAuthWebView extends WebView {

    private OAuthWebViewDelegate mOAuthWebViewDelegate;

    public OAuthWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public OAuthWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OAuthWebView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        setWebChromeClient(new WebChromeClient());
        mOAuthWebViewDelegate = new OAuthWebViewDelegate(this);
    }

    /**
     * 加载授权登录页面
     */
    public synchronized void excuteLogin(OAuthRequestClient oAuthClient, OAuthWebViewObserver oAuthWebViewObserver) {
        if (mOAuthWebViewDelegate != null) {
            mOAuthWebViewDelegate.excuteLogin(oAuthClient, oAuthWebViewObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 释放对象引用
        if (null != mOAuthWebViewDelegate) {
            mOAuthWebViewDelegate.releaseWebViewRequest();
            // With the delegate gone, any excuteLogin call after detachment does nothing, even if
            // the view is later reattached.
            mOAuthWebViewDelegate = null;
        }
        setWebChromeClient(null);
    }
}
