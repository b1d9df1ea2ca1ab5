/*
 * Plain holder for what a login returns: the access and refresh tokens with their expiry, plus the
 * account's email, nickname, avatar, device and user ids, master account and account type. Its
 * fields are public and some are also reachable through getters and setters, so callers can fill
 * it either way.
 */
package com.alibaba.alimei.restfulapi.auth;

import java.util.List;

/**
 * The tokens and profile a login gives back.
 */
public class AuthInfo {

    /**
     * Token sent with requests. setAccessToken swaps in a refreshed token and leaves the refresh
     * token unchanged.
     */
    public String accessToken;
    public String refreshToken;
    public String email;
    public String nickname;
    public String avatarAddr;
    public String deviceId;
    public String userId;
    public String masterAccount;
    public long expiredTime;
    public int accountType;
    /**
     * This is a raw List, so the element type of the extra data is not checked.
     */
    public List extend;

    public String getEmail() {
        return email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setMasterAccount(String masterAccount) {
        this.masterAccount = masterAccount;
    }
}
