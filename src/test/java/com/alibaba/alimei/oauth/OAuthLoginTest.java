/*
 * Tests the OAuth sign-in activity end to end against the in-process server. The activity loads an
 * authorize page in its WebView; the test posts that page's form over HTTP as a browser would and
 * hands the returned redirect to the WebView client. The client should then finish the activity
 * with the account logged in. A second test checks that a plus sign in the account name survives
 * into the page's query parameter.
 */
package com.alibaba.alimei.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.alimei.SdkAccess;
import com.alibaba.alimei.framework.AlimeiFramework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class OAuthLoginTest {

    @Test
    public void signInPageCodeLogsTheAccountIn() throws Exception {
        String name = SdkAccess.newMailbox("pw");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OAuthLoginActivity.class)
                .putExtra(OAuthLoginActivity.EXTRA_ACCOUNT, name);
        Activity activity = Robolectric.buildActivity(OAuthLoginActivity.class, intent).setup().get();
        // In the activity's layout the WebView is the second child of the content root.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) root.getChildAt(1);

        Uri page = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertTrue(page.toString().startsWith(OAuthEnvManager.getOAuthEnvUrl() + "/oauth2/authorize?"));
        // A plain GET of the page must show a password field.
        assertTrue(fetch(page.toString(), null).contains("name=\"password\""));

        String wrong = post(page, name, "bad");
        // A wrong password returns a page instead of a redirect; the body is the assertion
        // message.
        assertTrue(wrong, wrong.startsWith("page:"));
        String location = post(page, name, "pw");
        // Passes the redirect to the WebView client as if the WebView had navigated to it.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, location);

        SdkAccess.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(name, shadowOf(activity).getResultIntent().getStringExtra(OAuthLoginActivity.EXTRA_ACCOUNT));
        assertTrue(AlimeiFramework.getAccountApi().hasLogin(name));
    }

    @Test
    public void signInPageKeepsAPlusInTheAccountName() {
        String name = "first+last@mail.test";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OAuthLoginActivity.class)
                .putExtra(OAuthLoginActivity.EXTRA_ACCOUNT, name);
        Activity activity = Robolectric.buildActivity(OAuthLoginActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) root.getChildAt(1);
        Uri page = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        // getQueryParameter decodes the value, so equality shows the plus was encoded rather than
        // turned into a space.
        assertEquals(name, page.getQueryParameter("login_account"));
    }

    /** Submits the page's form as the user does; gives the redirect, or the page shown again. */
    private static String post(Uri page, String account, String password) throws Exception {
        // The account and redirect_uri are URL-encoded; the password and state are sent as they
        // are.
        String form = "login_account=" + URLEncoder.encode(account, "UTF-8") + "&password=" + password
                + "&redirect_uri=" + URLEncoder.encode(page.getQueryParameter("redirect_uri"), "UTF-8")
                + "&state=" + page.getQueryParameter("state");
        return fetch(OAuthEnvManager.getOAuthEnvUrl() + "/oauth2/authorize", form);
    }

    private static String fetch(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 and its Location header stay visible to the
        // caller.
        c.setInstanceFollowRedirects(false);
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        // Only a 302 counts as a redirect; for any other code the body is read, and
        // HttpURLConnection's getInputStream throws on 4xx and 5xx replies.
        if (c.getResponseCode() == 302) {
            return c.getHeaderField("Location");
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return "page:" + body.toString("UTF-8");
    }
}
