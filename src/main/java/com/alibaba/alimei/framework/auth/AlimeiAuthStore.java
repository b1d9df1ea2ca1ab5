/*
 * Caches authentication and account data per account name in front of the account datasource,
 * which it fetches lazily from FrameworkDatasourceCenter. Reads check the in-memory maps first and
 * fall through to the datasource, caching only non-null results. Writes go to the datasource first
 * and then patch the cached objects in place, so callers holding those objects see the new tokens.
 * mAuthInfoMap, mUserAccountMap and mDefaultUserAccount are shared state guarded by the instance
 * lock on the synchronized methods. The token getters go through load, so they share its cache.
 */
package com.alibaba.alimei.framework.auth;

import android.text.TextUtils;

import com.alibaba.alimei.framework.account.datasource.AccountCacheOperator;
import com.alibaba.alimei.framework.account.datasource.AccountDatasource;
import com.alibaba.alimei.framework.account.datasource.AccountDatasourceImpl;
import com.alibaba.alimei.framework.datasource.FrameworkDatasourceCenter;
import com.alibaba.alimei.framework.db.Account;
import com.alibaba.alimei.framework.db.HostAuth;
import com.alibaba.alimei.framework.model.UserAccountModel;
import com.alibaba.alimei.framework.utils.CMailLogger;
import com.alibaba.alimei.framework.utils.StringUtil;
import com.alibaba.alimei.restfulapi.auth.AuthInfo;
import com.alibaba.alimei.restfulapi.auth.AuthStore;
import com.alibaba.alimei.restfulapi.auth.CryptLib;
import com.alibaba.alimei.restfulapi.auth.RefreshAuthInfo;

import java.util.HashMap;

/**
 * AuthStore接口实现
 */
public class AlimeiAuthStore implements AccountCacheOperator, AuthStore {

    private static final String TAG = "AlimeiAuthStore";

    /**
     * Token records keyed by account name; filled by load, patched by storeAuth and
     * storeRefreshAuth, removed by deleteAccountFromCache.
     */
    private final HashMap<String, AuthInfo> mAuthInfoMap = new HashMap<String, AuthInfo>();

    private AccountDatasource datasource = null;

    /**
     * User account models keyed by their own accountName field, even when they were found by id.
     */
    private final HashMap<String, UserAccountModel> mUserAccountMap = new HashMap<String, UserAccountModel>();

    private UserAccountModel mDefaultUserAccount;

    /**
     * The datasource is fetched on first use; if the center returns null the field stays null and
     * the next call asks again, so every caller checks the result for null.
     */
    private AccountDatasource getDatasource() {
        if (datasource == null) {
            datasource = FrameworkDatasourceCenter.getInstance().getDatasourceInstance(AccountDatasourceImpl.class);
        }
        return this.datasource;
    }

    public synchronized AuthInfo load(String accountName) {
        if (accountName == null) {
            return null;
        }

        // A hit returns the cached instance itself, the same object that storeAuth and
        // storeRefreshAuth later patch.
        if (mAuthInfoMap.containsKey(accountName)) {
            return mAuthInfoMap.get(accountName);
        }

        AuthInfo authInfo = null;
        if (getDatasource() != null) {
            authInfo = getDatasource().loadAuthInfoByAccountName(accountName);
        }

        // A null result is not cached, so a later call for the same name queries the datasource
        // again.
        if (authInfo != null) {
            CMailLogger.d("load authInfo = " + authInfo);
            mAuthInfoMap.put(accountName, authInfo);
        }
        return authInfo;
    }

    public synchronized UserAccountModel loadUserAccount(long accountId) {
        // No id index exists, so a lookup by id scans every cached model; a miss queries by id and
        // caches the result under its account name.
        for (String accountName : mUserAccountMap.keySet()) {
            UserAccountModel account = mUserAccountMap.get(accountName);
            if (account.getId() == accountId) {
                return account;
            }
        }

        UserAccountModel account = null;
        if (getDatasource() != null) {
            account = getDatasource().queryAccountById(accountId);
        }

        if (account != null) {
            mUserAccountMap.put(account.accountName, account);
        }

        return account;
    }

    public synchronized UserAccountModel loadUserAccount(String accountName) {
        if (mUserAccountMap.containsKey(accountName)) {
            return mUserAccountMap.get(accountName);
        }

        CMailLogger.i(TAG, StringUtil.getAppendString("loadUserAccount query from datasource:", accountName));
        UserAccountModel account = null;
        if (getDatasource() != null) {
            account = getDatasource().queryAccountByAccountName(accountName);
        }

        if (account != null) {
            mUserAccountMap.put(account.accountName, account);
        }

        return account;
    }

    public UserAccountModel getDefaultAccount() {
        // Loaded once and kept. Unlike loadDefaultAccount, this never replaces a non-null value,
        // so a new default is seen only after loadDefaultAccount runs or deleteAccountFromCache
        // clears it.
        if (mDefaultUserAccount == null) {
            AccountDatasource datasource = getDatasource();
            if (datasource == null) {
                return null;
            }
            mDefaultUserAccount = datasource.getDefaultUserAccount();
        }
        return mDefaultUserAccount;
    }

    /**
     * Changes only the cached models, never storage; an empty account name or display name is
     * ignored.
     */
    public synchronized void updateDisplayNameCache(String accountName, String displayName) {
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(displayName)) {
            return;
        }

        if (mDefaultUserAccount != null && accountName.equals(mDefaultUserAccount.accountName)) {
            mDefaultUserAccount.nickName = displayName;
        }

        if (mUserAccountMap != null && mUserAccountMap.containsKey(accountName)) {
            UserAccountModel account = mUserAccountMap.get(accountName);
            if (account != null) {
                account.nickName = displayName;
                mUserAccountMap.put(accountName, account);
            }
        }
    }

    /**
     * These lookups skip the caches and go to the datasource on every call.
     */
    public Account loadAccount(String accountName) {
        return getDatasource() == null ? null : getDatasource().getAccountByName(accountName);
    }

    public HostAuth loadHostAuth(String accountName) {
        return getDatasource() == null ? null : getDatasource().getHostAuthByAccountName(accountName);
    }

    public HostAuth loadHostAuth(long accountId) {
        return getDatasource() == null ? null : getDatasource().getHostAuthById(accountId);
    }

    public void loadDefaultAccount() {
        // Always reloads, overwriting the cached default even with null.
        mDefaultUserAccount = getDatasource() == null ? null : getDatasource().getDefaultUserAccount();
    }

    public synchronized Object storeAuth(String accountName, AuthInfo authInfo) {
        // An empty name falls back to the email inside authInfo, which then becomes the key for
        // every cache below.
        if (TextUtils.isEmpty(accountName)) {
            accountName = authInfo.email;
        }

        HostAuth hostAuth = getDatasource() == null ? null : getDatasource().storeAuthInfo(accountName, authInfo);
        // The cached AuthInfo is patched only when the datasource returned a HostAuth. It is
        // updated in place and only for the six fields copied here, so fields such as deviceId
        // keep their cached values. With no cached entry nothing is inserted, and the next load
        // reads the stored record.
        if (hostAuth != null) {
            AuthInfo cachedAuthInfo = mAuthInfoMap.get(accountName);
            if (cachedAuthInfo != null) {
                cachedAuthInfo.accessToken = authInfo.accessToken;
                cachedAuthInfo.expiredTime = authInfo.expiredTime;
                cachedAuthInfo.refreshToken = authInfo.refreshToken;
                cachedAuthInfo.nickname = authInfo.nickname;
                cachedAuthInfo.avatarAddr = authInfo.avatarAddr;
                cachedAuthInfo.extend = authInfo.extend;
            }
        }

        // User models are refreshed whether or not the store succeeded; a name missing from the
        // map gives null, which updateUserAccountAuthInfo ignores.
        updateUserAccountAuthInfo(authInfo, mUserAccountMap.get(accountName));
        if (mDefaultUserAccount != null && mDefaultUserAccount.accountName != null
                && mDefaultUserAccount.accountName.equals(accountName)) {
            updateUserAccountAuthInfo(authInfo, mDefaultUserAccount);
        }
        return hostAuth;
    }

    /**
     * Copies token and identity fields into a model; a null auth info or a null model makes this a
     * no-op.
     */
    private void updateUserAccountAuthInfo(AuthInfo authInfo, UserAccountModel account) {
        if (authInfo == null || account == null) {
            return;
        }
        account.accessToken = authInfo.accessToken;
        account.refreshToken = authInfo.refreshToken;
        account.nickName = authInfo.nickname;
        account.userId = authInfo.userId;
        account.masterAccount = authInfo.masterAccount;
        account.extendList = authInfo.extend;
    }

    public synchronized Object storeRefreshAuth(String accountName, RefreshAuthInfo refreshAuth) {
        // A refresh changes only the access token and its expiry; the cached refresh token is left
        // as it was. The caches are updated even when the datasource returned null.
        HostAuth 		hostAuth = getDatasource() == null ? null : getDatasource().updateAuthInfo(accountName, refreshAuth);
        if (mAuthInfoMap.containsKey(accountName)) {
            AuthInfo cachedAuthInfo = mAuthInfoMap.get(accountName);
            cachedAuthInfo.accessToken = refreshAuth.accessToken;
            cachedAuthInfo.expiredTime = refreshAuth.expiredTime;
        }
        if (mUserAccountMap.containsKey(accountName)) {
            UserAccountModel userAccountModel = mUserAccountMap.get(accountName);
            userAccountModel.accessToken = refreshAuth.accessToken;
        }
        if (mDefaultUserAccount != null && mDefaultUserAccount.accountName.equals(accountName)) {
            mDefaultUserAccount.accessToken = refreshAuth.accessToken;
        }
        return hostAuth;
    }

    /**
     * Clears only the caches and leaves stored account data untouched; the default account is
     * dropped when its name matches, so the next getDefaultAccount reloads it.
     */
    @Override
    public synchronized void deleteAccountFromCache(String accountName) {
        mAuthInfoMap.remove(accountName);
        mUserAccountMap.remove(accountName);

        if (mDefaultUserAccount != null && accountName.equals(mDefaultUserAccount.accountName)) {
            mDefaultUserAccount = null;
        }
    }

    /**
     * Returns null for a null name or when no record exists; the log carries an MD5 digest of the
     * token, not the token itself.
     */
    public String getAccessToken(String accountName) {
        if (accountName == null) {
            return null;
        }
        AuthInfo info = load(accountName);
        if (info == null) {
            return null;
        }

        CMailLogger.d("accessToken = " + CryptLib.md5(info.accessToken));
        return info.accessToken;
    }

    /**
     * load turns a null name into null, so this logs an error and returns null in that case too.
     */
    public String getRefreshToken(String accountName) {
        AuthInfo info = load(accountName);
        if (info == null) {
            CMailLogger.e("get refreshToken fail for authInfo is null");
            return null;
        }
        CMailLogger.d("refreshToken = " + CryptLib.md5(info.refreshToken));
        return info.refreshToken;
    }

    public String getDeviceId(String accountName) {
        AuthInfo info = load(accountName);
        if (info == null) {
            return null;
        }
        return info.deviceId;
    }
}
