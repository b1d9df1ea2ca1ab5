/*
 * Holds one signed-in account as the API hands it out. Token, server, port and setting fields are
 * public, and callers fill and read them directly. Only the id is fixed, at construction.
 */
package com.alibaba.alimei.framework.model;

import java.util.List;

/**
 * A logged-in account as the API gives it out.
 */
public class UserAccountModel {

    /**
     * The only final field: set once by the constructor and read only through getId, while every
     * other field stays writable.
     */
    private final long id;

    public String accountName;
    public String accessToken;
    public String refreshToken;
    public String nickName;
    public String userId;
    public String masterAccount;
    public String incomingPassword;
    public String smtpPassword;
    public String incomingServer;
    public String incomingPort;
    public String smtpServer;
    public String smtpPort;
    public String oauthToken;
    public String oauthRefreshToken;
    public String expiresTime;
    public boolean isDefaultAccount;
    public boolean incomingSsl;
    public int accountType;
    public int smtpSecurityType;
    public long oauthExpires;
    public long oauthLastRefreshTime;
    public List extendList;

    public UserAccountModel(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
