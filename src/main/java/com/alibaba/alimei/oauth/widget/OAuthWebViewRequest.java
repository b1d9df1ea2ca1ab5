/*
 * Drives the OAuth authorize page inside a WebView. The constructor fixes the WebView settings.
 * executeRequest stores the expected redirect URI and state, installs an AuthWebViewClient, builds
 * the authorize URL from the environment base URL, the authorize path and the encoded parameters,
 * then loads it. The client watches navigations: a URL that starts with the redirect URI and
 * carries a code is parsed into an OAuthResponseClient, checked against the stored state and
 * handed to the callback, after which loading stops and the client is detached. Load failures are
 * reported as errors, and finishing the exact request URL is reported as stop-loading.
 * releaseWebViewRequest blanks the page and drops all references; every client callback first
 * checks isReleased.
 */
package com.alibaba.alimei.oauth.widget;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.alimei.framework.utils.SDKLogger;
import com.alibaba.alimei.oauth.OAuthEnvManager;
import com.alibaba.alimei.oauth.OAuthRequestClient;
import com.alibaba.alimei.oauth.OAuthResponseClient;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 通过WebView加载，支持登录请求和OAuth授权的过程，处理错误回调
 *
 */

class OAuthWebViewRequest {
    /**
     * Used as the redirect target whenever the request's redirectUri is null or empty.
     */
    private static final String DEFAULT_REDIRECT_URI = "https://auth.example/v1/system/login";
    private static final String DEFAULT_BLANK = "about:blank";
    private static final String SSO_PATH = "/oauth2/authorize";
    private static final String KEY_MODIFY_ACCOUNT = "modify_account";
    private static final String KEY_CODE = "code";

    private static final String KEY_LOGIN_ACCOUNT = "login_account";
    private static final String KEY_LOGIN_ACCOUNT_RANGE = "login_account_range";
    private static final String KEY_STATE = "state";
    private static final String KEY_REDIRECT_URI = "redirect_uri";
    private static final String KEY_LANG = "lang";
    private static final String KEY_CLIENT_ID = "client_id";

    private WebView mWebView;
    private OAuthWebViewRequestCallback mCallback;
    // 默认重定向URI
    private String mTargetRedirectUri = "https://sso.example";
    // 检查login流程的 state参数，防止跨域攻击
    private String mTargetState = null;
    /**
     * Kept so onPageFinished can tell the authorize page apart from pages reached by redirects.
     */
    private String mTargetRequestUrl = null;
    private boolean isReleased = false;

    private AuthWebViewClient mAuthWebViewClient;

    public OAuthWebViewRequest(WebView webView,OAuthWebViewRequestCallback callback) {
        mWebView = webView;
        mCallback = callback;
        // These settings are applied once per request object, which the delegate creates once per
        // view.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Any Throwable thrown while removing these interfaces is swallowed, so construction
        // always completes.
        try {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
            mWebView.removeJavascriptInterface("accessibility");
        } catch (Throwable e) {
        }
    }

    /**
     * The request must not be null because its fields are read directly.
     */
    public synchronized void executeRequest(OAuthRequestClient request) {
        if(TextUtils.isEmpty(request.redirectUri)){
            mTargetRedirectUri = DEFAULT_REDIRECT_URI;
        }else {
            mTargetRedirectUri = request.redirectUri;
        }
        mTargetState = request.state;

        // Start-loading is reported before the URL is built and loaded.
        if (null != mCallback) {
            mCallback.onWebViewStartLoading(mWebView);
        }
        if (null == mAuthWebViewClient) {
            mAuthWebViewClient = new AuthWebViewClient(this);
        }
        // The client is set again on every call because a completed result, an error or
        // stopLoadingWebView detaches it from the WebView.
        mWebView.setWebViewClient(mAuthWebViewClient);
        mTargetRequestUrl = buildRequestUrl(mTargetRedirectUri, request);
        loadUrl(mWebView, mTargetRequestUrl);
    }

    private void loadUrl(WebView webView,String url){
        // After release, mWebView is also null, so either check prevents a load.
        if(isReleased || null == webView){
            return;
        }else {
            webView.loadUrl(url);
        }
    }

    public synchronized void releaseWebViewRequest() {
        isReleased = true;
        WebView webView = mWebView;
        mWebView = null;
        if (webView != null) {
            webView.stopLoading();
            // isReleased is already true, so any callbacks caused by stopping and loading the
            // blank page are ignored by AuthWebViewClient. The client is then detached.
            webView.loadUrl(DEFAULT_BLANK);
            webView.setWebViewClient(null);
        }
        mAuthWebViewClient = null;
        mCallback = null;
        mTargetRedirectUri = null;
        mTargetState = null;
        mTargetRequestUrl = null;
    }

    /**
     * Overwritten with SDKLogger.DEBUG on every log call, so this initial value only holds until
     * the first log.
     */
    private static boolean isDebugMod = true;

    /**
     * 拼接授权请求地址
     */
    private static String buildRequestUrl(String callbackUrl, OAuthRequestClient request) {
        // client_id, redirect_uri and modify_account are always present. state, login_account and
        // lang are added only when non-empty. modify_account is appended as-is, without encoding.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(OAuthEnvManager.getOAuthEnvUrl());
        stringBuilder.append(SSO_PATH);
        stringBuilder.append("?");
        stringBuilder.append(KEY_CLIENT_ID);
        stringBuilder.append("=");
        stringBuilder.append(encodeParam(request.clientId));
        stringBuilder.append("&");
        stringBuilder.append(KEY_REDIRECT_URI);
        stringBuilder.append("=");
        stringBuilder.append(encodeParam(callbackUrl));
        stringBuilder.append("&");
        stringBuilder.append(KEY_MODIFY_ACCOUNT);
        stringBuilder.append("=");
        stringBuilder.append(request.modifyAccount);

        //state
        if (!TextUtils.isEmpty(request.state)) {
            stringBuilder.append("&");
            stringBuilder.append(KEY_STATE);
            stringBuilder.append("=");
            stringBuilder.append(encodeParam(request.state));
        }
        //login_account
        if (!TextUtils.isEmpty(request.loginAccount)) {
            stringBuilder.append("&");
            stringBuilder.append(KEY_LOGIN_ACCOUNT);
            stringBuilder.append("=");
            stringBuilder.append(encodeParam(request.loginAccount));
        }
        //login_account_range
        int rangeSize = (null == request.loginAccountRange) ? 0 : request.loginAccountRange.size();
        if (rangeSize > 0) {
            stringBuilder.append("&");
            stringBuilder.append(KEY_LOGIN_ACCOUNT_RANGE);
            stringBuilder.append("=");
            HashMap<String, String> tempMap = new HashMap<String, String>(rangeSize);
            for (int index = 0; index < rangeSize; index++) {
                String key = request.loginAccountRange.get(index);
                if (!tempMap.containsKey(key)) {
                    // Index 0 is always kept because the map is still empty then, so the value
                    // never begins with a comma.
                    if (index != 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(encodeParam(key));
                    tempMap.put(key, key);
                }

            }

            //输入的邮箱一定要放进去，确保一定有的再输入一次
            if(tempMap.size() > 0 && !TextUtils.isEmpty(request.loginAccount) && !tempMap.containsKey(request.loginAccount)){
                stringBuilder.append(",");
                stringBuilder.append(encodeParam(request.loginAccount));
            }


            tempMap.clear();
        }

        //lang
        if (!TextUtils.isEmpty(request.lang)) {
            stringBuilder.append("&");
            stringBuilder.append(KEY_LANG);
            stringBuilder.append("=");
            stringBuilder.append(encodeParam(request.lang));
        }

        String result = stringBuilder.toString();

        log("buildRequestUrl result---->>>",result);

        return result;
    }

    /**
     * Encodes as application/x-www-form-urlencoded in UTF-8, so "a b@c" becomes "a+b%40c". A null
     * value passes through unchanged. If the encoding is unsupported, the raw value is returned.
     */
    private static String encodeParam(String value) {
        if (null == value) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 提取url授权响应信息，包装成遵守接口约定的数据结构实体，抛弃非核心信息
     */
    private static OAuthResponseClient getAuthResponse(HashMap<String, String> urlParams) {
        // Returns null when the map is null or the code is missing or empty. Otherwise the account
        // and state may still be null.
        if (null == urlParams) {
            return null;
        }

        String code = urlParams.get(KEY_CODE);
        if (TextUtils.isEmpty(code)) {
            return null;
        }

        String account = urlParams.get(KEY_LOGIN_ACCOUNT);
        String state = urlParams.get(KEY_STATE);

        OAuthResponseClient response = new OAuthResponseClient();
        response.code = code;
        response.loginAccount = account;
        response.state = state;

        return response;
    }

    /**
     * 把重定向地址中的查询参数转化为HashMap
     */
    private static HashMap<String, String> parseRedirectURI(String callbackUrl) {
        URI uri = null;
        HashMap<String, String> maps = null;
        try {
            uri = new URI(callbackUrl);
            String queryString = uri.getQuery();
            if (null != queryString) {
                String[] params = queryString.split("&");
                if (null != params && params.length > 0) {
                    String[] keyValues = null;
                    maps = new HashMap<String, String>();
                    for (String entry : params) {
                        if (null != entry) {

                            keyValues = entry.split("=");

                            if(null != keyValues && keyValues.length >= 2){
                                maps.put(keyValues[0], keyValues[1]);
                            }
                        }
                    }
                    log("parseRedirectURI result--->>","maps: ",maps);
                }

            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return maps;
    }

    /**
     * Joins the arguments with no separator and writes them at debug level only when
     * SDKLogger.DEBUG is true.
     */
    static final void log(Object... messages){
        isDebugMod = SDKLogger.DEBUG;
        if(isDebugMod && null != messages && messages.length != 0){
            StringBuilder builder = new StringBuilder();
            for(Object obj: messages){
                builder.append(obj);
            }
            Log.d("AuthenticatingWebView",builder.toString());
        }
    }

    /**
     * Reads the owning request's fields directly on every event, so changes from executeRequest
     * and from release are seen at once.
     */
    static class AuthWebViewClient extends WebViewClient {

        private OAuthWebViewRequest mAuthWebViewRequest;

        public AuthWebViewClient(OAuthWebViewRequest authWebViewRequest) {
            mAuthWebViewRequest = authWebViewRequest;
        }

        /**
         * 停止加载并解除WebViewClient
         */
        private void stopLoadingWebView() {
            // After this, the WebView sends no further events to this client until executeRequest
            // installs it again.
            WebView webView = mAuthWebViewRequest.mWebView;
            if (webView != null) {
                webView.stopLoading();
                webView.setWebViewClient(null);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String callBackUrl) {
            // The default result is returned unchanged on every path. Ending the flow is done by
            // stopLoadingWebView, not by the return value.
            boolean result = super.shouldOverrideUrlLoading(webView, callBackUrl);
            log("shouldOverrideUrlLoading---->>","url: ",callBackUrl);
            if(isReleased()){
                return result;
            }

            //授权成功，不再直接带oAuth2.0通信过程中的token值，先获取code
            if (null != callBackUrl && callBackUrl.startsWith(mAuthWebViewRequest.mTargetRedirectUri) && callBackUrl.contains(KEY_CODE)) {
                HashMap<String, String> maps = parseRedirectURI(callBackUrl);
                if (null != maps) {
                    OAuthResponseClient response = getAuthResponse(maps);
                    if (null != response) {
                        log("respnose state",response.state,", loginAccount: ",response.loginAccount);
                        if (null != mAuthWebViewRequest.mCallback) {
                            // 先检查State 是否前后一致，~防止跨域请求伪造攻击
                            /*** 不一致，抛弃 */
                            if (!TextUtils.isEmpty(mAuthWebViewRequest.mTargetState)) {
                                /** 一致就回调 */
                                if (mAuthWebViewRequest.mTargetState.equals(response.state)) {
                                    mAuthWebViewRequest.mCallback.handleAuthenticationResult(mAuthWebViewRequest.mWebView,response);
                                }
                            } else {
                                mAuthWebViewRequest.mCallback.handleAuthenticationResult(mAuthWebViewRequest.mWebView,response);
                            }
                        }

                        // Loading stops and the client is detached even when the state did not
                        // match or there was no callback, so that attempt ends without a result.
                        stopLoadingWebView();
                    }
                }
            }

            return result;
        }

        @Override
        public void onPageStarted(WebView webView,String url, Bitmap favicon) {
            log("onPageStarted---->>","url: ",url);

            if(isReleased()){
                return;
            }

            super.onPageStarted(webView,url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView,String url) {
            log("onPageFinished---->>","url: ",url);

            if(isReleased()){
                return;
            }

            /** 重定向跳转的请求页面也会过来，不作处理，等下一次通知过来判断，最终跳转地址是第三方指定地址不一样，才能回调 */
            OAuthWebViewRequestCallback callback = mAuthWebViewRequest.mCallback;
            // Pages reached through redirects finish with a different URL and are ignored. Only
            // the exact authorize URL built by executeRequest triggers onWebViewStopLoading.
            if (null != callback && url.equals(mAuthWebViewRequest.mTargetRequestUrl)) {

                callback.onWebViewStopLoading(mAuthWebViewRequest.mWebView);
            }

            super.onPageFinished(webView,url);
        }

        @Override
        @Deprecated
        public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            log("onTooManyRedirects---->>","cancelMsg: ",cancelMsg," ,continueMsg:",continueMsg);

            // Too many redirects, HTTP errors and SSL errors all go through handleRequestError
            // before the default handling. For SSL errors, the default WebViewClient handling
            // cancels the load.
            handleRequestError();

            super.onTooManyRedirects(view, cancelMsg, continueMsg);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            log("onReceivedError---->>","errorCode: ",errorCode," ,description:",description," ,failingUrl:",failingUrl);

            handleRequestError();

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            log("onReceivedSslError---->>","SslErrorHandler: ",handler," ,error:",error);

            handleRequestError();

            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Reports the error, then stops loading and detaches the client, so a new executeRequest
         * is needed before this client receives events again.
         */
        private void handleRequestError() {
            if(isReleased()){
                return;
            }

            OAuthWebViewRequestCallback callback = mAuthWebViewRequest.mCallback;
            if (null != callback) {
                callback.onWebViewLoadError(mAuthWebViewRequest.mWebView);
            }
            stopLoadingWebView();
        }

        /**
         * A missing request object is treated as released, so every callback returns early.
         */
        private boolean isReleased(){
            if(null != mAuthWebViewRequest){
                return mAuthWebViewRequest.isReleased;
            }
            return true;
        }
    }
}
