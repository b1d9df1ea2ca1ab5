package com.alibaba.alimei.restfulapi.auth;

/**
 * Told by the REST client when an account's access token has expired or is refused.
 */
public interface AuthLifecycleListener {

    void onAccessTokenExpired(int method, String accountName);

    void onAccessTokenInvalid(int method, String accountName);
}
