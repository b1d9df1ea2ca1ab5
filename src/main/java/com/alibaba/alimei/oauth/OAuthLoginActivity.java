/*
 * Shows the SSO sign-in page and returns the logged-in account to the caller. onCreate builds a
 * status line above an OAuthWebView, then starts the login. The request carries the client name, a
 * random id, any account name passed in, and a redirect URI. The web view reports back through the
 * observer callbacks, which only update the status text until onAuthSuccess sets RESULT_OK with
 * the account name and closes the screen. A failure leaves the screen open with the error shown.
 */
package com.alibaba.alimei.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.framework.model.UserAccountModel;
import com.alibaba.alimei.oauth.widget.OAuthWebView;
import com.alibaba.alimei.oauth.widget.OAuthWebViewObserver;
import com.alibaba.taurus.cpic.R;

import java.util.UUID;

/**
 * The mail sign-in screen: the SSO page in an {@link OAuthWebView}; the code it returns logs the
 * account in, and the screen closes with the account's name.
 */
public class OAuthLoginActivity extends Activity implements OAuthWebViewObserver {

    public static final String EXTRA_ACCOUNT = "login_account";

    private TextView mStatus;
    private OAuthWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.alimei_oauth_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mStatus = new TextView(this);
        mWebView = new OAuthWebView(this);
        root.addView(mStatus, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the web view all the space the status line does not use.
        root.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // A new random UUID is made on every onCreate, so a recreated activity, for example after
        // rotation, starts a fresh login with a new id.
        OAuthRequestClient request = new OAuthRequestClient("taurus_android", UUID.randomUUID().toString());
        // getStringExtra returns null when the caller passes no account, and that null is stored
        // as is.
        request.loginAccount = getIntent().getStringExtra(EXTRA_ACCOUNT);
        // The redirect URI is built from the current OAuth environment's base URL, so it follows
        // whichever environment OAuthEnvManager reports.
        request.redirectUri = OAuthEnvManager.getOAuthEnvUrl() + "/oauth2/done";
        mWebView.excuteLogin(request, this);
    }

    @Override
    public void onAuthWebViewStartLoading(WebView webView) {
        mStatus.setText(R.string.alimei_oauth_loading);
    }

    @Override
    public void onAuthWebViewStopLoading(WebView webView) {
        mStatus.setText(R.string.alimei_oauth_sign_in);
    }

    @Override
    public void onAuthWebViewLoadError(WebView webView) {
        mStatus.setText(R.string.alimei_oauth_load_error);
    }

    @Override
    public void onAuthStart() {
        mStatus.setText(R.string.alimei_oauth_logging_in);
    }

    @Override
    public void onAuthSuccess(UserAccountModel account) {
        // Only the account name goes back, under the same extra key used for input, so callers use
        // EXTRA_ACCOUNT in both directions.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, account.accountName));
        finish();
    }

    @Override
    public void onAuthFailure(AlimeiSdkException exception) {
        // Falls back to the generic failure string only when no exception was passed.
        mStatus.setText(exception != null ? exception.getErrorMsg() : getString(R.string.alimei_oauth_failed));
    }
}
