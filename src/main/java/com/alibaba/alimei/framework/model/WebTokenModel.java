/*
 * Carries a web token and its expiry time through plain getters and setters. Nothing here checks
 * or compares the expiry, which stays 0 until it is set.
 */
package com.alibaba.alimei.framework.model;

/**
 * A short-lived token for web pages, with its expiry.
 */
public class WebTokenModel {

    private String webToken;
    private long expireTime;

    public String getWebToken() {
        return webToken;
    }

    public void setWebToken(String webToken) {
        this.webToken = webToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
