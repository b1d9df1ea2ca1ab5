/*
 * Supplies the OAuth SSO base URL: the value given to setOAuthEnvUrl, or the built-in SSO_URL when
 * that value is null or empty.
 */
package com.alibaba.alimei.oauth;

import android.text.TextUtils;

public class OAuthEnvManager {

    public static final String SSO_URL = "https://mailsso.example";

    private static String sUserSSOUrl;

    public static final String getOAuthEnvUrl() {
        if(TextUtils.isEmpty(sUserSSOUrl)) {
            return SSO_URL;
        }
        return sUserSSOUrl;
    }

    public static final void setOAuthEnvUrl(String url) {
        sUserSSOUrl = url;
    }

    private OAuthEnvManager() {
    }
}
