package com.alibaba.alimei.restfulapi.auth;

/**
 * A refreshed access token and its expiry.
 */
public class RefreshAuthInfo {

    public String accessToken;
    public long expiredTime;

    public RefreshAuthInfo(String accessToken, long expiredTime) {
        this.accessToken = accessToken;
        this.expiredTime = expiredTime;
    }
}
