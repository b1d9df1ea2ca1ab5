package com.alibaba.lightapp.runtime.ariver.engine.h5engine.webview.viewwarp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.alibaba.ariver.app.api.App;
import com.alibaba.lightapp.runtime.ariver.engine.h5engine.webview.legacy.LegacyH5ScriptLoader;
import com.alibaba.lightapp.runtime.ariver.node.TheOneH5PageNode;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebulacore.api.PageStatus;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.Collections;

/**
 * A page of the mini-app engine in its own web view: it makes the page (a TheOneH5PageNode of the
 * app) in the screen's session and hands the web view's callbacks to the page's
 * NXH5WebViewClient, one per page, released with {@link #release()}.
 */
public class NXWebView {
    private final Activity mActivity;
    private final WebView mWebView;
    private final TheOneH5PageNode mPage;
    private final NXH5WebViewClient mClient;
    private volatile PageStatus mPageStatus;

    public NXWebView(Activity activity, H5Bundle bundle, App app) {
        mActivity = activity;
        mWebView = new WebView(activity);
        LegacyH5ScriptLoader scriptLoader = new LegacyH5ScriptLoader(mWebView);
        // The page asks its web view for its "url" when it is made; the callbacks come later, on
        // the web view's own turn.
        mPage = (TheOneH5PageNode) H5ServiceUtils.getH5Service().createPage(activity, bundle, mWebView,
                TheOneH5PageNode::new);
        mPage.setApp(app);
        mClient = new NXH5WebViewClient(mPage, this, scriptLoader, null, false);
        scriptLoader.setWebViewClient(mClient);
        mWebView.setWebViewClient(new Callbacks());
    }

    public View getView() {
        return mWebView;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public TheOneH5PageNode getPage() {
        return mPage;
    }

    /** Loads the url, sending the referer (when there is one) with the request. */
    public void loadUrl(String url, String referer, Bundle params) {
        if (TextUtils.isEmpty(referer)) {
            mWebView.loadUrl(url);
        } else {
            mWebView.loadUrl(url, Collections.singletonMap("Referer", referer));
        }
    }

    public void updatePageStatus(PageStatus status) {
        mPageStatus = status;
    }

    /** What the back key does on the page ("backBehavior": "back" or "pop"). */
    public String getBackBehavior() {
        return H5Utils.getString(mPage.getParams(), "backBehavior", "back");
    }

    /** Lets the page's client go; the web view tells it nothing more. */
    public void release() {
        mWebView.setWebViewClient((WebViewClient) null);
        mClient.onRelease();
    }

    /** The platform web view's callbacks, as the page's client takes them. */
    private class Callbacks extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            return mClient.shouldOverrideUrlLoading(mWebView, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            mClient.onPageStarted(mWebView, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            mClient.onPageFinished(mWebView, url, 0);
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            mClient.onLoadResource(mWebView, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, final WebResourceRequest request) {
            return mClient.shouldInterceptRequest(mWebView, new APWebResourceRequest() {
                @Override
                public Uri getUrl() {
                    return request.getUrl();
                }

                @Override
                public String getMethod() {
                    return request.getMethod();
                }
            });
        }

        /** The page's own load failed (the platform passes main-frame errors here). */
        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            mClient.onReceivedError(mWebView, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, WebResourceRequest request, WebResourceResponse response) {
            mClient.onReceivedHttpError(mWebView, response.getStatusCode(), request.getUrl().toString());
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, final SslErrorHandler handler, SslError error) {
            mClient.onReceivedSslError(mWebView, new APSslErrorHandler() {
                @Override
                public void proceed() {
                    handler.proceed();
                }

                @Override
                public void cancel() {
                    handler.cancel();
                }
            }, error);
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            mClient.doUpdateVisitedHistory(mWebView, url, isReload);
        }
    }
}
