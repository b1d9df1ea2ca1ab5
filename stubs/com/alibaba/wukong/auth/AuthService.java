// Stand-in for the IM SDK's auth service: the domain the signed-in user's ids belong to.
package com.alibaba.wukong.auth;

public class AuthService {
    private static final AuthService INSTANCE = new AuthService();

    private volatile String domain = "local";

    public static AuthService getInstance() {
        return INSTANCE;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /** Signed in when the app's session has a user. */
    public boolean isLogin() {
        return taurus.LoginManager.getInstance().isLogin();
    }

    /** The IM id of the signed-in user (the app's user id), 0 when signed out. */
    public long getOpenId() {
        return taurus.AccountManager.getInstance().getUserId();
    }
}
