/*
 * Holds the id of the signed-in account, fixed once constructed.
 */
package com.alibaba.dinggov.bundle.foundation.account.mozi.session;

/**
 * The signed-in account.
 */
public class UserInfo {
    public final String accountId;

    public UserInfo(String accountId) {
        this.accountId = accountId;
    }
}
