/*
 * Storage for accounts and their auth data. It covers lookups of Account rows by id or name,
 * UserAccountModel queries, login and default-account state, saving and refreshing auth info as
 * HostAuth rows, and the per-account sync and tag sync keys.
 */
package com.alibaba.alimei.framework.account.datasource;

import com.alibaba.alimei.framework.db.Account;
import com.alibaba.alimei.framework.db.HostAuth;
import com.alibaba.alimei.framework.model.UserAccountModel;
import com.alibaba.alimei.restfulapi.auth.AuthInfo;
import com.alibaba.alimei.restfulapi.auth.RefreshAuthInfo;

import java.util.List;

/**
 * Accounts and their tokens in almfwork.db.
 */
public interface AccountDatasource {

    Account getAccountById(long id);

    Account getAccountByName(String accountName);

    boolean hasLogin(String accountName);

    boolean hasAccountLogin();

    UserAccountModel getDefaultUserAccount();

    int handleAccountDelete(String accountName, boolean isNeedDelete);

    int setDefaultAccount(String accountName);

    List<UserAccountModel> queryAllAccount();

    UserAccountModel queryAccountByAccountName(String accountName);

    UserAccountModel queryAccountById(long accountId);

    UserAccountModel insertAccountWithHostAuth(String accountName, boolean isDefault, HostAuth hostAuth);

    UserAccountModel insertCommonAccount(UserAccountModel userAccountModel, boolean isDefault);

    AuthInfo loadAuthInfoByAccountName(String accountName);

    /**
     * storeAuthInfo saves a full AuthInfo, while updateAuthInfo applies a RefreshAuthInfo. Both
     * are keyed by account name and return the resulting HostAuth.
     */
    HostAuth storeAuthInfo(String accountName, AuthInfo authInfo);

    HostAuth updateAuthInfo(String accountName, RefreshAuthInfo refreshAuthInfo);

    HostAuth getHostAuthByAccountName(String accountName);

    HostAuth getSimpleHostAuthById(long hostAuthId);

    HostAuth getHostAuthById(long hostAuthId);

    /**
     * The sync keys are keyed by account id, not by name, so a caller holding only a name resolves
     * the account first, e.g. through getAccountByName.
     */
    void updateAccountSyncKey(long accountId, String syncKey);

    void updateTagSyncKey(long accountId, String tagSyncKey);

    String getAccountSyncKey(long accountId);

    String getTagSyncKey(long accountId);

    List<HostAuth> queryAllHostAuth();
}
