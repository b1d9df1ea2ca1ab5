package com.alibaba.alimei.framework.account.datasource;

/**
 * Drops an account from the in-memory cache.
 */
public interface AccountCacheOperator {

    void deleteAccountFromCache(String accountName);
}
