package com.alibaba.alimei.restfulapi.auth;

/**
 * Where the REST client keeps the tokens it gets.
 */
public interface AuthStore {

    AuthInfo load(String accountName);

    Object storeAuth(String accountName, AuthInfo authInfo);

    Object storeRefreshAuth(String accountName, RefreshAuthInfo refreshAuth);

    String getAccessToken(String accountName);

    String getRefreshToken(String accountName);

    String getDeviceId(String accountName);
}
