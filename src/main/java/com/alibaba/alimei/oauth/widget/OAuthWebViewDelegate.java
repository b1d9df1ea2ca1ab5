/*
 * Connects the WebView authorization page to the account SDK. excuteLogin records the request
 * client and observer, builds one request callback and one OAuthWebViewRequest on first use, and
 * starts loading. The callback passes loading events to the current observer. When an
 * authorization code arrives for this delegate's own view, handleOAuthLogin exchanges it through
 * AccountApi and reports start, success or failure. All public work is synchronized on the
 * delegate, and the isReleased flag set by releaseWebViewRequest stops later logins and result
 * handling.
 */
package com.alibaba.alimei.oauth.widget;

import android.webkit.WebView;

import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.SDKListener;
import com.alibaba.alimei.framework.account.AccountApi;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.framework.model.UserAccountModel;
import com.alibaba.alimei.oauth.OAuthRequestClient;
import com.alibaba.alimei.oauth.OAuthResponseClient;

public class OAuthWebViewDelegate {
    private WebView mWebView;
    private OAuthWebViewRequest mOAuthWebViewRequest;
    private OAuthWebViewRequestCallback mRequestCallback = null;
    private boolean isReleased = false;
    private OAuthRequestClient mCurrentRequestClient;
    private OAuthWebViewObserver mObserver;

    public OAuthWebViewDelegate(WebView webView) {
        mWebView = webView;
    }

    /**
     * A null oAuthClient is passed straight to OAuthWebViewRequest.executeRequest, which
     * dereferences it.
     */
    public synchronized void excuteLogin(OAuthRequestClient oAuthClient,final OAuthWebViewObserver observer) {
        if (isReleased) return;
        mCurrentRequestClient = oAuthClient;
        mObserver = observer;
        // Built only on the first call; it reports to the observer passed to the latest call.
        if (null == mRequestCallback) {
            mRequestCallback = new OAuthWebViewRequestCallback() {
                @Override
                public void onWebViewStartLoading(WebView webView) {
                    final OAuthWebViewObserver observer = mObserver;
                    if (null != observer) {
                        observer.onAuthWebViewStartLoading(webView);
                    }
                    OAuthWebViewRequest.log("OAuthWebView onWebViewStartLoading");
                }

                @Override
                public void onWebViewStopLoading(WebView webView) {
                    final OAuthWebViewObserver observer = mObserver;
                    if (null != observer) {
                        observer.onAuthWebViewStopLoading(webView);
                    }
                    OAuthWebViewRequest.log("OAuthWebView onWebViewStopLoading");
                }

                @Override
                public void onWebViewLoadError(WebView webView) {
                    final OAuthWebViewObserver observer = mObserver;
                    if (null != observer) {
                        observer.onAuthWebViewLoadError(webView);
                    }
                    OAuthWebViewRequest.log("OAuthWebView onWebViewLoadError");
                }

                @Override
                public void handleAuthenticationResult(WebView webView, OAuthResponseClient response) {
                    // Only results reported for the view given to the constructor are acted on,
                    // and they go to the observer current at that moment.
                    if (webView == mWebView) {
                        handleOAuthLogin(response, mObserver);
                    }
                }
            };
        }
        if (isReleased) return;
        // The request object is created once and then reused. Each executeRequest call overwrites
        // the redirect URI and state it checks, so only the latest call's values apply.
        if (null == mOAuthWebViewRequest) {
            mOAuthWebViewRequest = new OAuthWebViewRequest(mWebView, mRequestCallback);
        }
        mOAuthWebViewRequest.executeRequest(mCurrentRequestClient);
    }

    private synchronized void handleOAuthLogin(OAuthResponseClient response, final OAuthWebViewObserver observer) {
        if (isReleased) {
            return;
        }

        AccountApi accountApi = AlimeiFramework.getAccountApi();
        // A missing AccountApi or a null response is reported as a failure with a null exception,
        // and onAuthStart is never sent for that attempt.
        if (null == accountApi || null == response) {
            if (null != observer) {
                observer.onAuthFailure(null);
            }
            return;
        }

        if (null != observer) {
            observer.onAuthStart();
        }

        // The observer captured here belongs to the attempt that produced the code, so a later
        // excuteLogin does not redirect this result.
        SDKListener<UserAccountModel> callback = new SDKListener<UserAccountModel>() {
            @Override
            public void onSuccess(UserAccountModel data) {
                OAuthWebViewRequest.log("onSuccess data accountName: ", data.accountName, ", masterAccount: ", data.masterAccount);
                if (null != observer) {
                    observer.onAuthSuccess(data);
                }
                // Only the current client is cleared after completion; the observer, callback and
                // request object stay in place for reuse.
                mCurrentRequestClient = null;
            }

            @Override
            public void onException(AlimeiSdkException exception) {
                exception.printStackTrace();
                if (null != observer) {
                    observer.onAuthFailure(exception);
                }
                mCurrentRequestClient = null;
            }

        };
        // The code and loginAccount both come from the redirect URL's query. The outcome arrives
        // only through the listener above.
        accountApi.loginWithThirdAccessToken(response.loginAccount, response.code, callback);
    }

    public synchronized void releaseWebViewRequest() {
        // The flag is set before teardown, so excuteLogin and handleOAuthLogin return early from
        // now on. The callback and observer references are kept, but no new work reaches them.
        isReleased = true;
        if (null != mOAuthWebViewRequest) {
            mOAuthWebViewRequest.releaseWebViewRequest();
            mOAuthWebViewRequest = null;
        }
    }
}
