/*
 * Immutable pair of a web token and its expiry time, both set once in the constructor and read
 * through getters.
 */
package com.alibaba.alimei.restfulapi.response.data;

/**
 * A web token and when it expires.
 */
public class WebTokenResult {

    private final String webToken;
    private final long expireTime;

    public WebTokenResult(String webToken, long expireTime) {
        this.webToken = webToken;
        this.expireTime = expireTime;
    }

    public String getWebToken() {
        return webToken;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
