/*
 * Carries out account management for the SDK: logging in by password, third-party token or the
 * Alilang path, refreshing tokens, logging out or removing accounts, choosing the default account,
 * reading and writing per-account settings and sync keys, and fetching image check codes and web
 * tokens. Most operations are wrapped in an ApiResultRunnable or AccountCheckRunnable and handed
 * to executeInAnAsyncTask together with the caller's SDKListener; the runnable fills an ApiResult
 * with either a result or an exception. Remote calls go through the auth provider of
 * AlimeiResfulApi, with RpcCallback objects that write into that same ApiResult. Several
 * synchronous reads prefer the AlimeiAuthStore cache when one exists and fall back to the
 * AccountDatasource. Changes to stored accounts are mirrored into that cache and announced through
 * FrameworkConfiguration.
 */
package com.alibaba.alimei.framework;

import android.text.TextUtils;

import com.alibaba.alimei.framework.account.AccountApi;
import com.alibaba.alimei.framework.account.datasource.AccountDatasource;
import com.alibaba.alimei.framework.account.datasource.AccountDatasourceImpl;
import com.alibaba.alimei.framework.api.AbsApiImpl;
import com.alibaba.alimei.framework.api.AccountCheckRunnable;
import com.alibaba.alimei.framework.api.ApiResult;
import com.alibaba.alimei.framework.api.ApiResultRunnable;
import com.alibaba.alimei.framework.auth.AlimeiAuthStore;
import com.alibaba.alimei.framework.datasource.FrameworkDatasourceCenter;
import com.alibaba.alimei.framework.db.Account;
import com.alibaba.alimei.framework.db.AutoTryTaskDatasource;
import com.alibaba.alimei.framework.db.HostAuth;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.framework.model.AccountSettingModel;
import com.alibaba.alimei.framework.model.ImageCheckCodeModel;
import com.alibaba.alimei.framework.model.UserAccountModel;
import com.alibaba.alimei.framework.model.WebTokenModel;
import com.alibaba.alimei.framework.utils.Base64;
import com.alibaba.alimei.framework.utils.CMailLogger;
import com.alibaba.alimei.framework.utils.StringUtil;
import com.alibaba.alimei.orm.query.Select;
import com.alibaba.alimei.orm.query.Update;
import com.alibaba.alimei.restfulapi.AlimeiResfulApi;
import com.alibaba.alimei.restfulapi.auth.ImageCheckcodeResult;
import com.alibaba.alimei.restfulapi.domain.Domain;
import com.alibaba.alimei.restfulapi.domain.DomainDataSourceImpl;
import com.alibaba.alimei.restfulapi.exception.NetworkException;
import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.alimei.restfulapi.response.data.ApiLocationResult;
import com.alibaba.alimei.restfulapi.response.data.WebTokenResult;
import com.alibaba.alimei.restfulapi.service.RpcCallback;
import com.alibaba.alimei.restfulapi.support.Settings;

import java.util.List;

/**
 * Account 管理操作实现
 * 
 */
class AccountApiImpl extends AbsApiImpl implements AccountApi {

    /**
     * Always throws UnsupportedOperationException, so this implementation offers no single account
     * name; every per-account method here takes the name as a parameter instead.
     */
    @Override
    public String getAccountName() {
        throw new UnsupportedOperationException("AccountApiImpl do not support this method");
    }

    /**
     * Passes TAG to the base class; TAG is a static constant, so it already holds its value when
     * this constructor runs even though it is declared below.
     */
    AccountApiImpl() {
        super(TAG);
    }

    private static final String TAG = "AccountApiImpl";

    /**
     * Fetches the shared AccountDatasourceImpl instance from FrameworkDatasourceCenter on every
     * call rather than caching it; some callers below check the result for null and others use it
     * directly.
     */
    private AccountDatasource getAccountDatasource() {
        return FrameworkDatasourceCenter.getInstance().getDatasourceInstance(AccountDatasourceImpl.class);
    }

    /**
     * Plain login with the repeated-login check on, making the account the default and using
     * neither the third-party token path nor the Alilang path.
     */
    @Override
    public void login(final String accountName, final String passwordOrToken, SDKListener<UserAccountModel> callback) {
        loginInterval(true, accountName, passwordOrToken, true, callback, false, false);
    }

    /**
     * Same as the overload above, but the caller decides whether the account becomes the default.
     */
    @Override
    public void login(final String accountName, final String passwordOrToken, final boolean asDefaultAccount, SDKListener<UserAccountModel> callback) {
        loginInterval(true, accountName, passwordOrToken, asDefaultAccount, callback, false, false);
    }

    @Override
    public void loginAllowReplace(final String accountName, final String passwordOrToken, final boolean asDefaultAccount, SDKListener<UserAccountModel> callback) {
        // The repeated-login check is skipped, so logging in again replaces an existing account.
        // asDefaultAccount is passed through as given.
        loginInterval(false, accountName, passwordOrToken, asDefaultAccount, callback, false, false);
    }

    /**
     * Third-party token login: skips the repeated-login check, makes the account the default and
     * routes to loginWithThirdToken.
     */
    @Override
    public void loginWithThirdAccessToken(String accountName, String passwordOrToken, SDKListener<UserAccountModel> callback) {
        loginInterval(false, accountName, passwordOrToken, true, callback, true, false);
    }

    /**
     * Third-party token login with the default-account choice left to the caller; the
     * repeated-login check is skipped here as well.
     */
    @Override
    public void loginWithThirdAccessToken(String accountName, String passwordOrToken, final boolean asDefaultAccount,
            SDKListener<UserAccountModel> callback) {
        loginInterval(false, accountName, passwordOrToken, asDefaultAccount, callback, true, false);
    }

    /**
     * Alilang login needs no account name; null is passed, and the stored name is later taken from
     * the login field of the returned HostAuth.
     */
    @Override
    public void loginForAlilang(String passwordOrToken, SDKListener<UserAccountModel> callback) {
        loginInterval(false, null, passwordOrToken, true, callback, false, true);
    }

    /**
     * Alilang login with the default-account choice left to the caller; the account name is again
     * null.
     */
    @Override
    public void loginForAlilang(String passwordOrToken, final boolean asDefaultAccount, SDKListener<UserAccountModel> callback) {
        loginInterval(false, null, passwordOrToken, asDefaultAccount, callback, false, true);
    }

    /**
     * Shared path behind every public login overload. Inside the async task it can reject an
     * already logged-in name with AccountHasLogin, then asks the auth provider for the account's
     * API location, stores any domains found, and only then starts the real login through
     * login(...). The login callback saves the returned HostAuth as an account and writes the
     * model, or the failure, into the ApiResult that execute returns. When both isAlilang and
     * isToken are true, isAlilang takes precedence.
     */
    private void loginInterval(
            final boolean judgmentRepeatedLogin, final String accountName,
            final String passwordOrToken,
            final boolean asDefaultAccount,
            SDKListener<UserAccountModel> callback,
            final boolean isToken,
            final boolean isAlilang) {
        executeInAnAsyncTask(new ApiResultRunnable<UserAccountModel>() {

            @Override
            public ApiResult execute() {
                final ApiResult apiResult = new ApiResult();
                // Only the two plain login overloads set this flag. A missing datasource counts as
                // "not logged in", so the login goes ahead.
                if (judgmentRepeatedLogin) {
                    AccountDatasource datasource = getAccountDatasource();
                    boolean hasAccountLogin = datasource == null ? false : datasource.hasLogin(accountName);
                    if (hasAccountLogin) {
                        CMailLogger.i("hasAccountLogin == true");
                        // Returns before any network request, so the listener receives the
                        // AccountHasLogin error and nothing is stored.
                        apiResult.exception = AlimeiSdkException.buildSdkException(SDKError.AccountHasLogin);
                        return apiResult;
                    }
                }
                // Callback for the real login request. It is built here but handed to the auth
                // provider only from inside the apiLocation callbacks below, so the location
                // lookup always comes before the login.
                RpcCallback<Object> callback = new RpcCallback<Object>() {

                    private UserAccountModel mUserAccount;

                    @Override
                    public void onPostExecute(Object t) {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The login result is cast to HostAuth; a result of any other type would
                        // throw ClassCastException here.
                        HostAuth hostAuth = (HostAuth) result;
                        // When no account name was supplied, as on the Alilang path that passes
                        // null, the login name from the server's HostAuth names the stored
                        // account.
                        String actualAccountName = TextUtils.isEmpty(accountName) ? hostAuth.login : accountName;
                        AccountDatasource ds = getAccountDatasource();
                        CMailLogger.i(StringUtil.getAppendString("ds == null ?", String.valueOf(ds == null)));
                        // Stores the account together with its HostAuth; the returned model
                        // becomes both the task's result and the payload of the login
                        // notification.
                        mUserAccount = ds.insertAccountWithHostAuth(actualAccountName, asDefaultAccount, hostAuth);
                        CMailLogger.i(StringUtil.getAppendString("mUserAccount == null ?", String.valueOf(mUserAccount == null)));
                        apiResult.result = mUserAccount;
                        // The cached default is reloaded only when this account was made the
                        // default, so getDefaultUserAccount and the other default getters pick it
                        // up.
                        if (asDefaultAccount) {
                            AlimeiAuthStore authStore = AlimeiFramework.getAuthStore();
                            if (authStore != null) {
                                authStore.loadDefaultAccount();
                            }
                        }
                        // Listeners are notified after the account is stored and the cache is
                        // reloaded, so the model they receive is already saved.
                        FrameworkConfiguration.getInstance().notifyAccountLogin(mUserAccount);
                    }

                    // Server-side failures become the task's exception while apiResult.result
                    // stays unset.
                    @Override
                    public void onServiceException(ServiceException e) {
                        apiResult.exception = AlimeiSdkException.buildSdkException(e);
                    }

                    // Network failures are wrapped the same way as service failures.
                    @Override
                    public void onNetworkException(NetworkException e) {
                        apiResult.exception = AlimeiSdkException.buildSdkException(e);
                    }
                };

                // Looks up the account's API location first. The success path and both failure
                // paths here all go on to the login, so an empty or failed lookup only means no
                // domain information is saved.
                AlimeiResfulApi.getAuthProvider().apiLocation(false, accountName, new RpcCallback<ApiLocationResult>() {
                    @Override
                    public void onSuccess(ApiLocationResult apiLocationResult) {
                        /*执行登录*/
                        if (apiLocationResult == null) {
                            login(isAlilang, passwordOrToken, isToken, accountName, callback);
                            return;
                        }
                        // Builds domain info keyed by the account name. Any endpoint missing from
                        // the result is stored as an empty string instead of null; for example, a
                        // result with only core and auth entries leaves the file, preview and
                        // webmail domains empty.
                        Domain domain = new Domain();
                        domain.setAccountName(accountName);
                        domain.setApiDomain(apiLocationResult.getCore() == null ? "" : apiLocationResult.getCore().getOriginUrl());
                        domain.setAuthDomain(apiLocationResult.getAuth() == null ? "" : apiLocationResult.getAuth().getOriginUrl());
                        domain.setFileDomain(apiLocationResult.getStream() == null ? "" : apiLocationResult.getStream().getOriginUrl());
                        domain.setPreviewDomain(apiLocationResult.getPreview() == null ? "" : apiLocationResult.getPreview().getOriginUrl());
                        domain.setWebmailDomain(apiLocationResult.getWeb()==null? "" : apiLocationResult.getWeb().getOriginUrl());
                        // The domain info is both persisted and pushed into Settings before the
                        // login call that follows.
                        DomainDataSourceImpl.getInstance().insertOrUpdateDomainInfo(domain);
                        Settings.setPropertyValues(domain);
                        /*执行登录*/
                        login(isAlilang, passwordOrToken, isToken, accountName, callback);
                    }

                    @Override
                    public void onServiceException(ServiceException e) {
                        // A location failure is only logged and never reaches apiResult; the login
                        // still runs.
                        CMailLogger.e(TAG, e);
                        /*执行登录*/
                        login(isAlilang, passwordOrToken, isToken, accountName, callback);
                    }

                    @Override
                    public void onNetworkException(NetworkException e) {
                        CMailLogger.e(TAG, e);
                        /*执行登录*/
                        login(isAlilang, passwordOrToken, isToken, accountName, callback);
                    }

                    @Override
                    public void onPostExecute(ApiLocationResult apiLocationResult) {

                    }
                });
                // Returns whatever the RPC callbacks have written into apiResult by the time
                // apiLocation returns.
                return apiResult;
            }

        }, callback);
    }

    /**
     * Chooses one of three auth provider calls. isAlilang is checked first, and that branch
     * ignores the account name. For example, loginWithThirdAccessToken passes isToken true and
     * isAlilang false, which reaches loginWithThirdToken, while the plain login overloads pass
     * false for both and reach login.
     */
    private void login(boolean isAlilang, String passwordOrToken, boolean isToken, String accountName, RpcCallback<Object> callback) {
        CMailLogger.i(StringUtil.getAppendString("isAlilang:", String.valueOf(isAlilang), ", isToken:", String.valueOf(isToken)));
        if (isAlilang) {
            AlimeiResfulApi.getAuthProvider().loginForAlilang(false, passwordOrToken, callback);
        } else if (isToken) {
            AlimeiResfulApi.getAuthProvider().loginWithThirdToken(false, accountName, passwordOrToken, callback);
        } else {
            AlimeiResfulApi.getAuthProvider().login(false, accountName, passwordOrToken, callback);
        }
    }

    /**
     * Refreshes the token of a logged-in account and, on success, returns the account as re-read
     * from the datasource. A name that is not logged in yields AccountNotLogin and no request is
     * sent.
     */
    @Override
    public void refreshToken(final String accountName, SDKListener<UserAccountModel> callback) {
        executeInAnAsyncTask(new ApiResultRunnable<UserAccountModel>() {

            @Override
            public ApiResult execute() {
                final ApiResult apiResult = new ApiResult();
                boolean hasAccountLogin = getAccountDatasource().hasLogin(accountName);
                if (hasAccountLogin) {
                    RpcCallback<Object> callback = new RpcCallback<Object>() {

                        @Override
                        public void onPostExecute(Object t) {

                        }

                        @Override
                        public void onSuccess(Object result) {
                            // The RPC result object is ignored; the returned model comes from a
                            // fresh query by account name.
                            AccountDatasource ds = getAccountDatasource();
                            apiResult.result = ds.queryAccountByAccountName(accountName);
                        }

                        @Override
                        public void onServiceException(ServiceException e) {
                            apiResult.exception = AlimeiSdkException.buildSdkException(e);
                        }

                        @Override
                        public void onNetworkException(NetworkException e) {
                            apiResult.exception = AlimeiSdkException.buildSdkException(e);
                        }
                    };
                    AlimeiResfulApi.getAuthProvider().refreshToken(false, accountName, callback);
                } else {
                    apiResult.exception = AlimeiSdkException.buildSdkException(SDKError.AccountNotLogin);
                }

                return apiResult;
            }

        }, callback);

    }

    /**
     * For every HostAuth whose expiry has passed or falls within expireDuration of the current
     * millisecond time, starts a token refresh if its account is logged in. The task result is
     * always Void, even when there is no datasource, and the outcome of each refresh is never
     * written into apiResult.
     */
    @Override
    public void refreshAllAccountToken(final long expireDuration, SDKListener<SDKListener.Void> callback) {
        executeInAnAsyncTask(new ApiResultRunnable<SDKListener.Void>() {
            @Override
            public ApiResult execute() {
                final ApiResult apiResult = new ApiResult();
                apiResult.result = SDKListener.Void.instance();

                AccountDatasource accountDatasource = getAccountDatasource();
                if (accountDatasource == null) {
                    return apiResult;
                }

                final long currentTimestamp = System.currentTimeMillis();
                final List<HostAuth> hostAuthList = accountDatasource.queryAllHostAuth();
                if (hostAuthList != null) {
                    for (HostAuth hostAuth : hostAuthList) {
                        // -1 stands for an unusable expiry. Long.valueOf throws
                        // NumberFormatException on null or non-numeric text, the catch leaves -1,
                        // and the check below skips such entries along with zero or negative
                        // times.
                        long expiredTimestamp = -1;
                        try {
                            expiredTimestamp = Long.valueOf(hostAuth.expiredTime);
                        } catch (NumberFormatException e) {
                        }
                        if (expiredTimestamp <= 0) {
                            continue;
                        }

                        // Example: expiry 1,000,000, now 900,000 and expireDuration 200,000 give
                        // 100,000 <= 200,000, so the token is refreshed; with expireDuration
                        // 50,000 it is skipped. An already expired token gives a negative
                        // difference and is always refreshed.
                        boolean shouldRefreshToken = expiredTimestamp - currentTimestamp <= expireDuration;
                        if (!shouldRefreshToken) {
                            continue;
                        }

                        String accountName = hostAuth.login;
                        // HostAuth entries whose login has no logged-in account are skipped.
                        if (accountDatasource.hasLogin(accountName)) {
                            // A null callback is passed, so nothing here records whether each
                            // refresh succeeded.
                            AlimeiResfulApi.getAuthProvider().refreshToken(false, accountName, null);
                        }
                    }
                }

                return apiResult;
            }
        }, callback);
    }

    /**
     * Logs out one account. It loads the account from the auth store when one exists, otherwise
     * from the datasource. An unknown name leads to no changes, yet the listener still gets a Void
     * success.
     */
    @Override
    public void logout(final String accountName, SDKListener<SDKListener.Void> callback) {
        executeInAnAsyncTask(new ApiResultRunnable<SDKListener.Void>() {

            @Override
            public ApiResult execute() {
                final ApiResult apiResult = new ApiResult();
                final AccountDatasource accountDatasource = getAccountDatasource();
                AlimeiAuthStore authStore = AlimeiFramework.getAuthStore();
                UserAccountModel user = authStore != null ? authStore.loadUserAccount(accountName)
                        : accountDatasource.queryAccountByAccountName(accountName);
                executeAccountLogout(accountDatasource, authStore, user);
                apiResult.result = SDKListener.Void.instance();
                return apiResult;
            }

        }, callback);
    }

    /**
     * Logs out every stored account through the same steps as logout. A null list leaves nothing
     * to do, and the listener still gets Void.
     */
    @Override
    public void logoutAll(SDKListener<SDKListener.Void> callback) {
        executeInAnAsyncTask(new ApiResultRunnable<SDKListener.Void>() {

            @Override
            public ApiResult execute() {
                final ApiResult apiResult = new ApiResult();
                final AccountDatasource accountDatasource = getAccountDatasource();
                final List<UserAccountModel> accounts = accountDatasource.queryAllAccount();
                AlimeiAuthStore authStore = AlimeiFramework.getAuthStore();
                if (accounts != null) {
                    for (UserAccountModel user : accounts) {
                        executeAccountLogout(accountDatasource, authStore, user);
                    }
                }
                apiResult.result = SDKListener.Void.instance();
                return apiResult;
            }

        }, callback);
    }

    /**
     * Shared logout steps in this order: drop the account from the cache, delete it through the
     * datasource with false as the second flag (removeAccount passes true), then notify logout
     * listeners. A null account returns silently. Unlike removeAccount, domain info and auto-try
     * tasks are left in place.
     */
    private void executeAccountLogout(
            final AccountDatasource accountDatasource,
            AlimeiAuthStore authStore,
            UserAccountModel account) {
        if (account == null) {
            return;
        }
        if (authStore != null) {
            authStore.deleteAccountFromCache(account.accountName);
        }
        accountDatasource.handleAccountDelete(account.accountName, false);
        FrameworkConfiguration.getInstance().notifyAccountLogout(account);
    }

    /**
     * Fully removes an account: its domain info, its cache entry, its stored data with the true
     * flag and its auto-try tasks, then notifies removal listeners. This works only through the
     * auth store. With no store, or an account the store cannot load, nothing is deleted and Void
     * is still returned.
     */
    @Override
    public void removeAccount(final String accountName, SDKListener<SDKListener.Void> callback) {
        executeInAnAsyncTask(new ApiResultRunnable<SDKListener.Void>() {
            @Override
            public ApiResult execute() {
                final ApiResult apiResult = new ApiResult();
                AlimeiAuthStore authStore = AlimeiFramework.getAuthStore();
                if (authStore == null) {
                    apiResult.result = SDKListener.Void.instance();
                    return apiResult;
                }
                final UserAccountModel account = authStore.loadUserAccount(accountName);
                if (account != null) {
                    DomainDataSourceImpl.getInstance().deleteDomainInfo(accountName);
                    authStore.deleteAccountFromCache(accountName);
                    getAccountDatasource().handleAccountDelete(accountName, true);
                    // Uses the id of the model loaded before deletion began, so auto-try tasks can
                    // still be found after the account itself has been deleted.
                    AutoTryTaskDatasource.deleteAutoTaskByAccountId(account.getId());
                    FrameworkConfiguration.getInstance().notifyAccountRemove(account);
                }
                apiResult.result = SDKListener.Void.instance();
                return apiResult;
            }
        }, callback);
    }

    /**
     * Marks the account as default in the datasource, then reloads the cached default so the
     * default-account getters reflect the change; the listener always receives Void.
     */
    @Override
    public void setDefaultAccount(final String accountName, SDKListener<SDKListener.Void> callback) {
        executeInAnAsyncTask(new ApiResultRunnable<SDKListener.Void>() {
            @Override
            public ApiResult execute() {
                final ApiResult apiResult = new ApiResult();
                getAccountDatasource().setDefaultAccount(accountName);
                apiResult.result = SDKListener.Void.instance();
                AlimeiAuthStore authStore = AlimeiFramework.getAuthStore();
                if (authStore != null) {
                    authStore.loadDefaultAccount();
                }
                return apiResult;
            }
        }, callback);
    }

    /**
     * Returns true at once if the cache holds a default account. Otherwise the datasource decides,
     * and a missing datasource gives false.
     */
    @Override
    public boolean hasAccountLogin() {
        AlimeiAuthStore authStore = AlimeiFramework.getAuthStore();
        if (authStore != null) {
            UserAccountModel defaultAccount = authStore.getDefaultAccount();
            if (defaultAccount != null) {
                return true;
            }
        }
        AccountDatasource accountDatasource = getAccountDatasource();
        if (accountDatasource == null) {
            return false;
        }
        return accountDatasource.hasAccountLogin();
    }

    /**
     * Checks the cache first and then the datasource. The account name goes to the log only in
     * Base64-encoded form.
     */
    @Override
    public boolean hasLogin(String accountName) {
        AlimeiAuthStore authStore = AlimeiFramework.getAuthStore();
        if (authStore != null) {
            if (authStore.loadUserAccount(accountName) != null) {
                return true;
            }
        }
        CMailLogger.i(TAG, StringUtil.getAppendString("hasLogin query from datasource, ", Base64.encode(accountName)));
        AccountDatasource accountDatasource = getAccountDatasource();
        if (accountDatasource == null) {
            CMailLogger.i(TAG, "AccountDatasource == null");
            return false;
        }
        return accountDatasource.hasLogin(accountName);
    }

    /**
     * Reads the cache only: with no auth store there is no datasource fallback, and null is
     * returned.
     */
    @Override
    public UserAccountModel getDefaultUserAccount() {
        AlimeiAuthStore authStore = AlimeiFramework.getAuthStore();
        if (authStore == null) {
            return null;
        }
        UserAccountModel defaultAccount = authStore.getDefaultAccount();
        return defaultAccount;
    }

    /**
     * Returns null when there is no store or no default account, otherwise the default account's
     * name.
     */
    @Override
    public String getDefaultAccountName() {
        AlimeiAuthStore authStore = AlimeiFramework.getAuthStore();
        UserAccountModel defaultAccount = authStore != null ? authStore.getDefaultAccount() : null;
        return defaultAccount != null ? defaultAccount.accountName : null;
    }

    /**
     * Returns null when there is no store or no default account, otherwise that account's access
     * token.
     */
    @Override
    public String getDefaultAccessToken() {
        AlimeiAuthStore authStore = AlimeiFramework.getAuthStore();
        if (authStore == null) {
            return null;
        }
        UserAccountModel account = authStore.getDefaultAccount();
        return account != null ? account.accessToken : null;
    }

    /**
     * Looks the id up in the auth store only; the result is null when no store exists or the id is
     * unknown.
     */
    @Override
    public UserAccountModel queryAccount(long accountId) {
        AlimeiAuthStore authStore = AlimeiFramework.getAuthStore();
        UserAccountModel account = null;
        if (authStore != null) {
            account = authStore.loadUserAccount(accountId);
        }
        return account != null ? account : null;
    }

    /**
     * Reads all accounts straight from the datasource, bypassing the auth store cache.
     */
    @Override
    public void queryAllAccounts(SDKListener<List<UserAccountModel>> callback) {
        executeInAnAsyncTask(new ApiResultRunnable<List<UserAccountModel>>() {
            @Override
            public ApiResult execute() {
                final ApiResult apiResult = new ApiResult();
                apiResult.result = getAccountDatasource().queryAllAccount();
                return apiResult;
            }
        }, callback);
    }

    /**
     * Asynchronous lookup that always reads the datasource, unlike queryAccountByNameSync, which
     * prefers the cache.
     */
    @Override
    public void queryAccountByName(final String accountName, SDKListener<UserAccountModel> callback) {
        executeInAnAsyncTask(new ApiResultRunnable<UserAccountModel>() {
            @Override
            public ApiResult execute() {
                final ApiResult apiResult = new ApiResult();
                apiResult.result = getAccountDatasource().queryAccountByAccountName(accountName);
                return apiResult;
            }
        }, callback);
    }

    /**
     * Uses the cache whenever a store exists and falls back to the datasource only when there is
     * none; a cache miss is not retried against the datasource.
     */
    @Override
    public UserAccountModel queryAccountByNameSync(final String accountName) {
        AlimeiAuthStore authStore = AlimeiFramework.getAuthStore();
        if (authStore == null) {
            return getAccountDatasource().queryAccountByAccountName(accountName);
        }
        return authStore.loadUserAccount(accountName);
    }

    /**
     * Reads the cache only; returns null with no store or an unknown account.
     */
    @Override
    public String getAccessToken(String accountName) {
        AlimeiAuthStore authStore = AlimeiFramework.getAuthStore();
        if (authStore == null) {
            return null;
        }
        UserAccountModel account = authStore.loadUserAccount(accountName);
        return account != null ? account.accessToken : null;
    }

    /**
     * Writes all settings columns of the account's row in one update keyed by its _id and reports
     * true without checking how many rows were affected. Boolean flags are stored as integers, and
     * the audio flag is inverted, matching the decoding in queryAccountSetting.
     */
    @Override
    public void updateAccountSetting(final String accountName, final AccountSettingModel setting, SDKListener<Boolean> callback) {
        executeInAnAsyncTask(new AccountCheckRunnable<Boolean>(accountName) {
            @Override
            public void handleExecuteResult(ApiResult apiResult, UserAccountModel account) {
                Update update = new Update(Account.class, "almfwork.db", "account");
                update.addUpdateColumn("signature", setting.signature);
                update.addUpdateColumn("autoViewPicType", setting.autoViewImageType);
                update.addUpdateColumn("forwardWithAttach", setting.forwardWithAttachment);
                // Notify flags are written as 1 for true and 0 for false; queryAccountSetting
                // reads only 1 back as true.
                update.addUpdateColumn("notifyMailOn", setting.notifyMailOn ? 1 : 0);
                update.addUpdateColumn("notifyCalendarOn", setting.notifyCalendarOn ? 1 : 0);
                update.addUpdateColumn("notifyCallOn", setting.notifyCallOn ? 1 : 0);
                // Inverted encoding: isAudioEnnable true writes 0 and false writes 1.
                // queryAccountSetting maps 0 back to true, so the two methods must change
                // together.
                update.addUpdateColumn("audioEnableType", setting.isAudioEnnable ? 0 : 1);
                update.addUpdateColumn("senderAddress", setting.senderAddress);
                update.addUpdateColumn("autoDownloadContentType", setting.downloadContentType);
                // Limits the update to this account's row; without the where clause every row in
                // the account table would receive these settings.
                update.where("_id=?", account.getId());
                update.execute();
                apiResult.result = true;
            }
        }, callback);
    }

    /**
     * Updates only the signature column of the account's row and reports true; the auth store
     * cache is not touched, unlike in updateDisplayName.
     */
    @Override
    public void updateSignature(final String accountName, final String signature, SDKListener<Boolean> callback) {
        executeInAnAsyncTask(new AccountCheckRunnable<Boolean>(accountName) {
            @Override
            public void handleExecuteResult(ApiResult apiResult, UserAccountModel account) {
                Update update = new Update(Account.class, "almfwork.db", "account");
                update.addUpdateColumn("signature", signature);
                update.where("_id=?", account.getId());
                update.execute();
                apiResult.result = true;
            }
        }, callback);
    }

    /**
     * Updates only the forwardWithAttach column of the account's row and reports true.
     */
    @Override
    public void updateForwardWithAttachments(final String accountName, final boolean isForwardWithAttachments, SDKListener<Boolean> callback) {
        executeInAnAsyncTask(new AccountCheckRunnable<Boolean>(accountName) {
            @Override
            public void handleExecuteResult(ApiResult apiResult, UserAccountModel account) {
                Update update = new Update(Account.class, "almfwork.db", "account");
                update.addUpdateColumn("forwardWithAttach", isForwardWithAttachments);
                update.where("_id=?", account.getId());
                update.execute();
                apiResult.result = true;
            }
        }, callback);
    }

    /**
     * Selects only the settings columns of the account's row and decodes them into a fresh
     * AccountSettingModel. If no row comes back, the model's default field values are returned as
     * the result rather than an error.
     */
    @Override
    public void queryAccountSetting(final String accountName, SDKListener<AccountSettingModel> callback) {
        executeInAnAsyncTask(new AccountCheckRunnable<AccountSettingModel>(accountName) {
            @Override
            public void handleExecuteResult(ApiResult apiResult, UserAccountModel account) {
                Select select = new Select(Account.class, "almfwork.db", "account");
                select.addColumns(new String[]{
                        "signature", "autoViewPicType",
                        "forwardWithAttach", "notifyMailOn",
                        "notifyCalendarOn", "notifyCallOn",
                        "audioEnableType", "senderAddress",
                        "autoDownloadContentType"
                });
                select.where("_id=?", account.getId());
                AccountSettingModel setting = new AccountSettingModel();
                Account preAccount = select.executeSingle();
                if (preAccount != null) {
                    setting.autoViewImageType = preAccount.mAutoViewPicType;
                    setting.signature = preAccount.mSignature;
                    setting.forwardWithAttachment = preAccount.mForwardWithAttachment;
                    // A stored notify value other than 1, such as 2, reads as off.
                    setting.notifyMailOn = preAccount.notifyMailOn == 1;
                    setting.notifyCalendarOn = preAccount.notifyCalendarOn == 1;
                    setting.notifyCallOn = preAccount.notifyCallOn == 1;
                    // The inverse of the write in updateAccountSetting: 0 means audio is enabled
                    // and any other value means disabled.
                    setting.isAudioEnnable = preAccount.audioEnableType == 0;
                    setting.senderAddress = preAccount.senderAddress;
                    setting.downloadContentType = preAccount.downloadContentType;
                }
                apiResult.result = setting;
            }
        }, callback);
    }

    /**
     * Requests an image check code of the given width and height for the session and returns only
     * its Base64 image text, wrapped in an ImageCheckCodeModel.
     */
    @Override
    public void getImageCheckCode(String sessionId, int width, int height, SDKListener<ImageCheckCodeModel> callback) {
        executeInAnAsyncTask(new ApiResultRunnable<ImageCheckCodeModel>() {
            @Override
            public ApiResult execute() {
                final ApiResult apiResult = new ApiResult();
                RpcCallback<ImageCheckcodeResult> callback = new RpcCallback<ImageCheckcodeResult>() {
                    @Override
                    public void onPostExecute(ImageCheckcodeResult result) {
                    }

                    @Override
                    public void onSuccess(ImageCheckcodeResult result) {
                        ImageCheckCodeModel imageCheckCodeModel = new ImageCheckCodeModel();
                        imageCheckCodeModel.setImgBase64(result.getImgBase64());
                        apiResult.result = imageCheckCodeModel;
                    }

                    @Override
                    public void onServiceException(ServiceException e) {
                        apiResult.exception = AlimeiSdkException.buildSdkException(e);
                    }

                    @Override
                    public void onNetworkException(NetworkException e) {
                        apiResult.exception = AlimeiSdkException.buildSdkException(e);
                    }
                };
                AlimeiResfulApi.getAuthProvider().getImageCheckCode(false, sessionId, width, height, callback);
                return apiResult;
            }
        }, callback);
    }

    /**
     * Sends the user's code for the session to the server. Success is signalled by a Void result
     * and failure by the wrapped service or network exception.
     */
    @Override
    public void verifyImageCheckCode(final String sessionId, final String code, SDKListener<SDKListener.Void> callback) {
        executeInAnAsyncTask(new ApiResultRunnable<SDKListener.Void>() {
            @Override
            public ApiResult execute() {
                final ApiResult apiResult = new ApiResult();
                RpcCallback<RpcCallback.Void> callback = new RpcCallback<RpcCallback.Void>() {
                    @Override
                    public void onPostExecute(RpcCallback.Void result) {}

                    @Override
                    public void onSuccess(RpcCallback.Void result) {
                        apiResult.result = SDKListener.Void.instance();//校验成功
                    }

                    @Override
                    public void onServiceException(ServiceException e) {
                        apiResult.exception = AlimeiSdkException.buildSdkException(e);
                    }

                    @Override
                    public void onNetworkException(NetworkException e) {
                        apiResult.exception = AlimeiSdkException.buildSdkException(e);
                    }
                };
                AlimeiResfulApi.getAuthProvider().verifyImageCheckCode(false, sessionId, code, callback);
                return apiResult;
            }
        }, callback);
    }

    /**
     * Exchanges an access token for a web token using the given timeout and meta, copying the
     * token and its expiry time into a WebTokenModel.
     */
    @Override
    public void getWebToken(String accessToken, int timeOut, String meta, SDKListener<WebTokenModel> callback) {
        executeInAnAsyncTask(new ApiResultRunnable<WebTokenModel>() {
            @Override
            public ApiResult execute() {
                final ApiResult apiResult = new ApiResult();
                RpcCallback<WebTokenResult> callback = new RpcCallback<WebTokenResult>() {
                    @Override
                    public void onPostExecute(WebTokenResult result) {
                    }

                    @Override
                    public void onSuccess(WebTokenResult result) {
                        WebTokenModel webTokenModel = new WebTokenModel();
                        webTokenModel.setExpireTime(result.getExpireTime());
                        webTokenModel.setWebToken(result.getWebToken());
                        apiResult.result = webTokenModel;
                    }

                    @Override
                    public void onServiceException(ServiceException e) {
                        apiResult.exception = AlimeiSdkException.buildSdkException(e);
                    }

                    @Override
                    public void onNetworkException(NetworkException e) {
                        apiResult.exception = AlimeiSdkException.buildSdkException(e);
                    }
                };
                AlimeiResfulApi.getAuthProvider().getWebToken(false, accessToken, timeOut, meta, callback);
                return apiResult;
            }
        }, callback);
    }

    /**
     * An empty account name or display name short-circuits: the listener, if any, gets
     * onSuccess(false) directly on the calling thread and no task runs. Otherwise the displayName
     * column is updated and the cache is changed only when the update reports a positive count.
     */
    @Override
    public void updateDisplayName(final String accountName, final String displayName, SDKListener<Boolean> callback) {
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(displayName)) {
            if (callback != null) {
                callback.onSuccess(false);
            }
            return;
        }
        executeInAnAsyncTask(new AccountCheckRunnable<Boolean>(accountName) {
            @Override
            public void handleExecuteResult(ApiResult apiResult, UserAccountModel account) {
                Update update = new Update(Account.class, "almfwork.db", "account");
                update.addUpdateColumn("displayName", displayName);
                update.where("_id=?", account.getId());
                // The returned count decides both the cache update and the reported result. A
                // count of 0 gives false and leaves the cached display name as it was.
                long result = update.execute();
                if (result > 0) {
                    AlimeiAuthStore authStore = AlimeiFramework.getAuthStore();
                    if (authStore != null) {
                        authStore.updateDisplayNameCache(accountName, displayName);
                    }
                }
                apiResult.result = result > 0;
            }
        }, callback);
    }

    /**
     * An empty account name returns at once; no task is started and the listener is not called.
     * Otherwise the folder sync key is stored against the account id and true is reported.
     */
    @Override
    public void updateFolderSynckey(String accountName, final String synckey, SDKListener<Boolean> callback) {
        if (TextUtils.isEmpty(accountName)) {
            return;
        }
        executeInAnAsyncTask(new AccountCheckRunnable<Boolean>(accountName) {
            @Override
            public void handleExecuteResult(ApiResult apiResult, UserAccountModel account) {
                FrameworkDatasourceCenter.getAccountDatasource().updateAccountSyncKey(account.getId(), synckey);
                apiResult.result = true;
            }
        }, callback);
    }

    /**
     * Works like updateFolderSynckey but stores the tag sync key: an empty name returns without
     * starting a task, otherwise the key is saved by account id and true is reported.
     */
    @Override
    public void updateTagSynckey(String accountName, final String synckey, SDKListener<Boolean> callback) {
        if (TextUtils.isEmpty(accountName)) {
            return;
        }
        executeInAnAsyncTask(new AccountCheckRunnable<Boolean>(accountName) {
            @Override
            public void handleExecuteResult(ApiResult apiResult, UserAccountModel account) {
                FrameworkDatasourceCenter.getAccountDatasource().updateTagSyncKey(account.getId(), synckey);
                apiResult.result = true;
            }
        }, callback);
    }
}
