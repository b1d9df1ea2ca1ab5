/*
 * Stores mail accounts and their sign-in credentials in the almfwork.db database through the ORM's
 * Select, Update and Delete builders, using two tables: account rows point to a HostAuth row
 * through hostAuthKeyRecv and hostAuthKeySend, and a HostAuth row points back through accountKey.
 * Multi-step writes hold the FrameworkConfigure.sDBLocker monitor and run between beginTransaction
 * and endTransaction, so a thrown SQLException leaves no partial change behind. Tokens and
 * passwords are encrypted with Encrypt's security key before they are written and decrypted when
 * read, so callers see plain values. Accounts of type 0 or 1 count as signed in only when their
 * HostAuth row holds an access token, while other types carry their server settings and secrets in
 * the account row itself.
 */
package com.alibaba.alimei.framework.account.datasource;

import android.database.SQLException;
import android.text.TextUtils;

import com.alibaba.alimei.framework.datasource.BaseDatasource;
import com.alibaba.alimei.framework.datasource.IDatasource;
import com.alibaba.alimei.framework.db.Account;
import com.alibaba.alimei.framework.db.FrameworkConfigure;
import com.alibaba.alimei.framework.db.HostAuth;
import com.alibaba.alimei.framework.model.UserAccountModel;
import com.alibaba.alimei.framework.utils.CMailLogger;
import com.alibaba.alimei.framework.utils.StringUtil;
import com.alibaba.alimei.framework.utils.encrypt.Encrypt;
import com.alibaba.alimei.orm.AlimeiOrm;
import com.alibaba.alimei.orm.query.Delete;
import com.alibaba.alimei.orm.query.Select;
import com.alibaba.alimei.orm.query.Update;
import com.alibaba.alimei.restfulapi.auth.AuthInfo;
import com.alibaba.alimei.restfulapi.auth.RefreshAuthInfo;
import com.alibaba.alimei.restfulapi.support.GsonTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Datasource for the account and HostAuth tables; each query builds its own Select or Update, so
 * the instance keeps no state between calls apart from the transaction calls inherited from
 * BaseDatasource.
 */
public class AccountDatasourceImpl extends BaseDatasource implements AccountDatasource, IDatasource {

    private static final String TAG = "AccountDatasourceImpl";

    /**
     * HostAuth columns loaded by getHostAuth when building account models; the token columns in
     * this list are stored encrypted.
     */
    private static String[] UserHostAuthColumnsName = new String[] {"_id", "accountKey", "accessToken", "refreshToken", "userId", "nickname", "deviceId", "expiredTime", "masterAccount"};

    /**
     * Account columns loaded whenever a UserAccountModel is built, covering the key columns and
     * the incoming, SMTP and OAuth settings that buildUserAccountModel copies.
     */
    private static String[] UserAccountColumnsName = new String[] {"_id", "isDefault", "hostAuthKeyRecv", "hostAuthKeySend", "emailAddress", "displayName", "signature", "accountType", "incoming_password", "incoming_port", "incoming_server", "incoming_ssl", "smtp_password", "smtp_server", "smtp_ssl", "smtp_port", "oauth_token", "oauth_refresh_token", "oauth_expires", "oauth_last_refresh_time"};

    @Override
    public String getDatabaseName() {
        // The static getHostAuth repeats this literal because it cannot call this instance method,
        // so both must be changed together.
        return "almfwork.db";
    }

    @Override
    public Account getAccountById(long id) {
        // No column list is given, so every mapped column of the row is loaded.
        Select select = new Select(Account.class, getDatabaseName(), "account");
        select.where("_id=?", id);
        return (Account) select.executeSingle();
    }

    @Override
    public Account getAccountByName(String accountName) {
        if (accountName == null) {
            return null;
        }
        Select select = new Select(Account.class, getDatabaseName(), "account");
        // COLLATE NOCASE makes the address match case-insensitively, and the limit keeps only the
        // first match.
        select.where("emailAddress=? COLLATE NOCASE", accountName);
        select.limit("0, 1");
        return (Account) select.executeSingle();
    }

    @Override
    public boolean hasLogin(String accountName) {
        if (accountName == null) {
            CMailLogger.i(TAG, "==hasLogin==> accountName == null");
            return false;
        }
        Select select = new Select(Account.class, getDatabaseName(), "account");
        // Loads only the three columns the sign-in test reads, not the whole row.
        select.addColumns(new String[] {"_id", "hostAuthKeyRecv", "accountType"});

        select.where("emailAddress=? COLLATE NOCASE", accountName);
        select.limit("0, 1");
        Account account = (Account) select.executeSingle();

        CMailLogger.i(TAG, "hasLogin, account:" + String.valueOf(account != null));
        if (account != null) {
            // Account types other than 0 and 1 count as signed in as soon as the row exists,
            // without any HostAuth lookup.
            if (account.accountType != 0 && account.accountType != 1) {
                return true;
            }
            // getSimpleHostAuthById returns the token already decrypted; an empty or missing token
            // means the account is not signed in.
            HostAuth hostAuth = getSimpleHostAuthById(account.mHostAuthKeyRecv);
            if (hostAuth != null && !TextUtils.isEmpty(hostAuth.accessToken)) {
                return true;
            } else {
                CMailLogger.i(TAG, "hasLogin, hostAuth == null");
            }
        }

        return false;
    }

    @Override
    public UserAccountModel getDefaultUserAccount() {
        Select select = new Select(Account.class, getDatabaseName(), "account");
        select.addColumns(UserAccountColumnsName);

        // Accounts that were detached by handleAccountDelete have hostAuthKeyRecv set to -1 and
        // are skipped here.
        select.where("hostAuthKeyRecv != ?", -1);
        // The default flag is only required when there is a choice: with one linked account that
        // row is returned even if isDefault is false, while with three linked accounts only the
        // one flagged default can be returned.
        if (select.count() > 1) {
            select.and("isDefault=?", true);
        }
        select.limit("0, 1");
        Account account = (Account) select.executeSingle();
        if (account != null) {
            // Passing true means an account of type 0 or 1 whose HostAuth row is missing or has a
            // blank token yields null.
            return buildUserAccountModel(account, true);
        }
        return null;
    }

    @Override
    public boolean hasAccountLogin() {
        Select select = new Select(Account.class, getDatabaseName(), "account");
        select.addColumns(new String[] {"_id", "hostAuthKeyRecv", "accountType"});

        // Only the account flagged as default and still linked to credentials is tested, with the
        // same type rule as hasLogin.
        select.where("isDefault=?", true);
        select.where("hostAuthKeyRecv != ?", -1);
        select.limit("0, 1");
        Account account = (Account) select.executeSingle();

        if (account != null) {
            if (account.accountType != 0 && account.accountType != 1) {
                return true;
            }
            HostAuth hostAuth = getSimpleHostAuthById(account.mHostAuthKeyRecv);
            if (hostAuth != null && !TextUtils.isEmpty(hostAuth.accessToken)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int handleAccountDelete(String accountName, boolean isNeedDelete) {
        // Signs an account out by deleting its HostAuth row, then either deletes the account row
        // or only detaches it, and finally makes sure another linked account takes the default
        // flag if none is left. The returned count covers only the HostAuth rows deleted, not the
        // account row.
        Select select = new Select(Account.class, getDatabaseName(), "account");
        select.addColumns(UserAccountColumnsName);

        int affectedRows = 0;

        select.where("emailAddress=? COLLATE NOCASE", accountName);
        Account account = (Account) select.executeSingle();
        if (account != null) {
            // The lookup above runs outside the lock; every write below runs inside one
            // transaction so the sign-out is all or nothing.
            synchronized (FrameworkConfigure.sDBLocker) {
                try {
                    beginTransaction();
                    Delete delete = new Delete(HostAuth.class, getDatabaseName(), "HostAuth");
                    // Only the receiving HostAuth key is deleted; the sending key is cleared or
                    // removed together with the account row below.
                    delete.where("_id=?", account.mHostAuthKeyRecv);
                    affectedRows = delete.execute();

                    // Built before the branch because the default-promotion step below reuses it
                    // after resetUpdate.
                    Update update = new Update(Account.class, getDatabaseName(), "account");
                    if (isNeedDelete) {
                        Delete accountDelete = new Delete(Account.class, getDatabaseName(), "account");
                        accountDelete.columnAnd("_id", account.mId);
                        accountDelete.execute();
                    } else {
                        // Keeping the row but setting both keys to -1 drops it from
                        // getDefaultUserAccount and from the promotion query below.
                        update.addUpdateColumn("isDefault", false);
                        update.addUpdateColumn("hostAuthKeyRecv", -1);
                        update.addUpdateColumn("hostAuthKeySend", -1);
                        update.columnAnd("_id", account.mId);
                        update.execute();
                    }

                    // Keeps the UserAccountColumnsName list but clears the earlier email filter,
                    // so the next query searches every account.
                    select.resetSelectAndKeepColumns();
                    select.where("isDefault=?", true);
                    // A new default is picked only when no row still carries the flag, for example
                    // when the removed account was the default.
                    if (!select.isExist()) {
                        select.resetSelectAndKeepColumns();

                        select.limit("0,1");
                        // Picks the first other account that still has a sending key, so detached
                        // rows, whose keys are -1, are never promoted.
                        select.where("_id != ?", account.mId);

                        select.and("hostAuthKeySend != ?", -1);
                        final Account defaultAccount = (Account) select.executeSingle();
                        if (defaultAccount != null) {
                            update.resetUpdate();
                            update.addUpdateColumn("isDefault", true);
                            update.where("_id = ?", defaultAccount.mId);
                            update.execute();
                        }
                    }
                    setTransactionSuccessful();
                } catch (SQLException e) {
                    // Rethrown after the finally block ends the transaction without marking it
                    // successful, which rolls back the delete and updates.
                    throw e;
                } finally {
                    endTransaction();
                }
            }
        }

        return affectedRows;
    }

    @Override
    public int setDefaultAccount(String accountName) {
        // A null name changes nothing and returns 0; any other name returns 1 whether or not an
        // account matched.
        if (accountName == null) {
            return 0;
        }
        synchronized (FrameworkConfigure.sDBLocker) {
            try {
                beginTransaction();
                // One Update object serves both statements; resetUpdate clears its columns and
                // conditions between them.
                Update update = new Update(Account.class, getDatabaseName(), "account");

                update.addUpdateColumn("isDefault", false);
                update.where("isDefault=?", true);
                // The name comparisons here use COLLATE NOCASE, so like the lookups they match
                // case-insensitively. The first update clears every other default, and the
                // second sets the target's flag.
                update.and("emailAddress!= ? COLLATE NOCASE", accountName);
                update.execute();

                update.resetUpdate();
                update.addUpdateColumn("isDefault", true);
                update.where("isDefault=?", false);
                update.and("emailAddress= ? COLLATE NOCASE", accountName);
                update.execute();
                setTransactionSuccessful();
            } catch (SQLException e) {
                throw e;
            } finally {
                endTransaction();
            }
        }

        return 1;
    }

    @Override
    public List<UserAccountModel> queryAllAccount() {
        List<UserAccountModel> resultList = new ArrayList<UserAccountModel>();
        Select select = new Select(Account.class, getDatabaseName(), "account");
        select.addColumns(UserAccountColumnsName);
        List<Account> accountList = select.execute();
        if (accountList != null) {
            for (Account account : accountList) {
                // Accounts whose model cannot be built, such as type 0 or 1 rows without a
                // HostAuth row or with a blank token, are left out of the list.
                UserAccountModel accountModel = buildUserAccountModel(account, true);
                if (accountModel != null) {
                    resultList.add(accountModel);
                }
            }
        }
        return resultList;
    }

    @Override
    public UserAccountModel queryAccountByAccountName(String accountName) {
        if (accountName == null) {
            CMailLogger.i(TAG, "==queryAccountByAccountName==> accountName == null");
            return null;
        }
        Select select = new Select(Account.class, getDatabaseName(), "account");
        select.addColumns(UserAccountColumnsName);
        select.where("emailAddress=? COLLATE NOCASE", accountName);
        select.limit("0, 1");
        Account account = (Account) select.executeSingle();
        CMailLogger.i(TAG, StringUtil.getAppendString("==queryAccountByAccountName==> ", String.valueOf(account == null)));
        // A missing account gives null here because the builder returns null for a null row.
        return buildUserAccountModel(account, true);
    }

    @Override
    public UserAccountModel queryAccountById(long accountId) {
        Select select = new Select(Account.class, getDatabaseName(), "account");
        select.addColumns(UserAccountColumnsName);
        select.where("_id=?", accountId);
        select.limit("0, 1");
        Account account = (Account) select.executeSingle();
        return buildUserAccountModel(account, true);
    }

    @Override
    public synchronized UserAccountModel insertAccountWithHostAuth(String accountName, boolean isDefault, HostAuth hostAuth) {
        boolean finalIsDefault = isDefault;

        // When the caller does not ask for default, the account still becomes default if no row
        // currently holds the flag, so the first account saved is the default.
        if (!isDefault) {
            Select select = new Select(Account.class, getDatabaseName(), "account");
            select.where("isDefault=?", true);
            finalIsDefault = !select.isExist();
        }
        Select select = new Select(Account.class, getDatabaseName(), "account");
        select.addColumns(new String[] {"_id", "emailAddress"});

        // The address lookup is case-insensitive, so a sign-in with different letter case reuses
        // the existing row.
        select.where("emailAddress=?  COLLATE NOCASE", accountName);
        Account account = (Account) select.executeSingle();

        UserAccountModel accountModel = null;
        synchronized (FrameworkConfigure.sDBLocker) {
            try {
                beginTransaction();
                // A row with id -1 is treated as absent and a new row is inserted instead.
                if (account == null || account.mId == -1L) {
                    account = new Account();
                    account.mHostAuthKeyRecv = hostAuth.mId;
                    account.mHostAuthKeySend = hostAuth.mId;
                    account.mDisplayName = hostAuth.nickName;
                    account.mEmailAddress = hostAuth.login;
                    account.mIsDefault = finalIsDefault;
                    // New rows get fixed starting values for sync interval and the three
                    // notification switches.
                    account.mSyncInterval = -2;
                    account.notifyCalendarOn = 1;
                    account.notifyCallOn = 1;
                    account.notifyMailOn = 1;
                    account.senderAddress = hostAuth.login;
                    account.extend = hostAuth.extend;
                    // AlimeiOrm.save returns the new row id, which is needed before
                    // HostAuth.accountKey can point back to it.
                    account.mId = AlimeiOrm.save(getDatabaseName(), "account", account);
                    CMailLogger.i("account.mId-2:" + account.mId);

                    Update update = new Update(HostAuth.class, getDatabaseName(), "HostAuth");
                    update.where("_id=?", hostAuth.mId);
                    update.addUpdateColumn("accountKey", account.mId);
                    update.execute();
                } else {
                    CMailLogger.i("account.mId-1:" + account.mId);
                    // An existing row keeps its address and other settings; only its keys, display
                    // name, default flag and extend value are replaced.
                    Update update = new Update(Account.class, getDatabaseName(), "account");
                    update.addUpdateColumn("hostAuthKeyRecv", hostAuth.mId);
                    update.addUpdateColumn("hostAuthKeySend", hostAuth.mId);
                    update.addUpdateColumn("displayName", hostAuth.nickName);
                    update.addUpdateColumn("isDefault", finalIsDefault);
                    update.addUpdateColumn("extend", hostAuth.extend);
                    update.where("_id=?", account.mId);
                    update.execute();

                    // The in-memory row is brought in line with what was written so the model
                    // built below reflects the new link.
                    account.mHostAuthKeyRecv = hostAuth.mId;
                    account.mHostAuthKeySend = hostAuth.mId;
                    account.mIsDefault = finalIsDefault;
                }
                // Uses the requested flag, not finalIsDefault; when the default was chosen only
                // because none existed, no other row carries the flag to clear.
                if (isDefault) {
                    Update update = new Update(Account.class, getDatabaseName(), "account");
                    update.addUpdateColumn("isDefault", false);
                    update.where("_id!=?", account.mId);
                    update.execute();
                }
                // This reads the HostAuth row back from the database through getHostAuth, so it
                // must follow the writes above inside the same transaction.
                accountModel = buildUserAccountModel(account, true);
                // The tokens are then replaced with the values from the hostAuth argument rather
                // than the ones just read back.
                accountModel.accessToken = hostAuth.accessToken;
                accountModel.refreshToken = hostAuth.refreshToken;
                accountModel.expiresTime = hostAuth.expiredTime;

                // Links the HostAuth row to the account id in both the insert and the relink
                // branch.
                Update update = new Update(HostAuth.class, getDatabaseName(), "HostAuth");
                update.addUpdateColumn("accountKey", accountModel.getId());
                update.where("_id=?", hostAuth.mId);
                update.execute();

                setTransactionSuccessful();
            } catch (SQLException e) {
                CMailLogger.e("insertAccountWithHostAuth", e);
                throw e;
            } finally {
                endTransaction();
            }
        }
        return accountModel;
    }

    @Override
    public UserAccountModel insertCommonAccount(UserAccountModel userAccountModel, boolean isDefault) {
        // Saves an account that carries its own server settings and secrets, creating the row or
        // updating the matching one by address.
        if (userAccountModel == null) {
            return null;
        }
        boolean finalIsDefault = isDefault;
        // Same default rule as insertAccountWithHostAuth: an account becomes default when
        // requested or when no row holds the flag.
        if (!isDefault) {
            Select select = new Select(Account.class, getDatabaseName(), "account");
            select.where("isDefault=?", true);
            finalIsDefault = !select.isExist();
        }
        Select select = new Select(Account.class, getDatabaseName(), "account");
        select.addColumns(new String[] {"_id", "emailAddress"});

        select.where("emailAddress=? COLLATE NOCASE", userAccountModel.accountName);
        Account account = (Account) select.executeSingle();
        synchronized (FrameworkConfigure.sDBLocker) {
            try {
                beginTransaction();
                // Secrets are encrypted before either branch so both the insert and the update
                // store ciphertext; empty values stay empty.
                String incomingPassword = encrypt(userAccountModel.incomingPassword);
                String smtpPassword = encrypt(userAccountModel.smtpPassword);
                String oauthToken = encrypt(userAccountModel.oauthToken);
                String oauthRefreshToken = encrypt(userAccountModel.oauthRefreshToken);

                if (account == null || account.mId == -1L) {
                    account = new Account();
                    account.mDisplayName = userAccountModel.nickName;
                    account.mEmailAddress = userAccountModel.accountName;
                    account.mIsDefault = finalIsDefault;
                    account.mSyncInterval = -2;
                    account.notifyCalendarOn = 1;
                    account.notifyCallOn = 1;
                    account.notifyMailOn = 1;
                    account.senderAddress = userAccountModel.accountName;
                    account.smtpPassword = smtpPassword;

                    account.accountType = userAccountModel.accountType;
                    account.incomingPassword = incomingPassword;
                    account.incomingServer = userAccountModel.incomingServer;
                    account.incomingPort = userAccountModel.incomingPort;
                    // The boolean SSL flag is stored as 1 or 0, which buildUserAccountModel reads
                    // back by comparing with 1.
                    account.incomingSsl = (userAccountModel.incomingSsl ? 1 : 0);
                    account.smtpServer = userAccountModel.smtpServer;
                    account.smtpPort = userAccountModel.smtpPort;
                    account.smtpSsl = userAccountModel.smtpSecurityType;

                    account.oauthToken = oauthToken;
                    account.oauthRefreshToken = oauthRefreshToken;
                    account.oauthExpires = userAccountModel.oauthExpires;
                    account.oauthLastRefreshTime = userAccountModel.oauthLastRefreshTime;
                    account.mId = AlimeiOrm.save(getDatabaseName(), "account", account);
                } else {
                    Update update = new Update(Account.class, getDatabaseName(), "account");
                    // In the update branch an empty password, server, port or token leaves the
                    // stored value in place, so a partial model does not wipe settings.
                    if (!TextUtils.isEmpty(incomingPassword)) {
                        update.addUpdateColumn("incoming_password", incomingPassword);
                    }
                    if (!TextUtils.isEmpty(smtpPassword)) {
                        update.addUpdateColumn("smtp_password", smtpPassword);
                    }
                    if (!TextUtils.isEmpty(userAccountModel.incomingServer)) {
                        update.addUpdateColumn("incoming_server", userAccountModel.incomingServer);
                    }
                    // Account type, incoming SSL, SMTP security type and the default flag are
                    // written on every update, even when the model leaves them unset.
                    update.addUpdateColumn("accountType", userAccountModel.accountType);

                    if (!TextUtils.isEmpty(userAccountModel.incomingPort)) {
                        update.addUpdateColumn("incoming_port", userAccountModel.incomingPort);
                    }
                    update.addUpdateColumn("incoming_ssl", userAccountModel.incomingSsl);
                    if (!TextUtils.isEmpty(userAccountModel.smtpServer)) {
                        update.addUpdateColumn("smtp_server", userAccountModel.smtpServer);
                    }
                    if (!TextUtils.isEmpty(userAccountModel.smtpPort)) {
                        update.addUpdateColumn("smtp_port", userAccountModel.smtpPort);
                    }

                    if (!TextUtils.isEmpty(oauthToken)) {
                        update.addUpdateColumn("oauth_token", oauthToken);
                    }
                    if (!TextUtils.isEmpty(oauthRefreshToken)) {
                        update.addUpdateColumn("oauth_refresh_token", oauthRefreshToken);
                    }
                    // Expiry and last refresh time are written only when positive, so zero keeps
                    // the stored timestamps.
                    if (userAccountModel.oauthExpires > 0) {
                        update.addUpdateColumn("oauth_expires", userAccountModel.oauthExpires);
                    }
                    if (userAccountModel.oauthLastRefreshTime > 0) {
                        update.addUpdateColumn("oauth_last_refresh_time", userAccountModel.oauthLastRefreshTime);
                    }
                    update.addUpdateColumn("smtp_ssl", userAccountModel.smtpSecurityType);

                    update.addUpdateColumn("isDefault", finalIsDefault);
                    update.where("_id=?", account.mId);
                    update.execute();
                    account.mIsDefault = finalIsDefault;
                    account = getAccountById(account.mId);
                }
                if (isDefault) {
                    Update update = new Update(Account.class, getDatabaseName(), "account");
                    update.addUpdateColumn("isDefault", false);
                    update.where("_id!=?", account.mId);
                    update.execute();
                }
                // In the update branch, account is reloaded after the write, so the returned model
                // carries the values just written.
                userAccountModel = buildUserAccountModel(account);
                setTransactionSuccessful();
            } catch (SQLException e) {
                throw e;
            } finally {
                endTransaction();
            }
        }
        return userAccountModel;
    }

    /**
     * Copies the token fields of a HostAuth into a new AuthInfo; the tokens are copied as they
     * are, so a decrypted HostAuth yields plain tokens.
     */
    public static AuthInfo getAuthInfoByHostAuth(HostAuth hostAuth) {
        AuthInfo authInfo = new AuthInfo();

        authInfo.setAccessToken(hostAuth.accessToken);
        authInfo.setRefreshToken(hostAuth.refreshToken);
        // expiredTime is held as text on HostAuth and parsed here; a value that is not a decimal
        // number makes Long.valueOf throw NumberFormatException.
        if (hostAuth.expiredTime != null) {
            authInfo.setExpiredTime(Long.valueOf(hostAuth.expiredTime));
        }
        authInfo.setUserId(hostAuth.userId);
        authInfo.setNickname(hostAuth.nickName);
        authInfo.setDeviceId(hostAuth.deviceId);
        authInfo.setMasterAccount(hostAuth.masterAccount);

        return authInfo;
    }

    /**
     * Builds a fresh HostAuth from an AuthInfo; its id is not set, so it suits inserting a new
     * row.
     */
    public static HostAuth getHostAuthByAuthInfo(AuthInfo authInfo) {
        HostAuth out = new HostAuth();
        copyAuthInfoToHostAuth(out, authInfo);
        return out;
    }

    private static void copyAuthInfoToHostAuth(HostAuth out, AuthInfo authInfo) {
        // A null target or source leaves the target untouched.
        if ((out == null) || (authInfo == null)) {
            return;
        }
        // The AuthInfo email fills both emailAddress and login, and login is the column
        // getHostAuthByAccountName searches.
        out.emailAddress = authInfo.email;
        out.accessToken = authInfo.getAccessToken();
        out.refreshToken = authInfo.getRefreshToken();
        // The expiry is turned into text to fit the HostAuth field that getAuthInfoByHostAuth
        // parses back.
        out.expiredTime = String.valueOf(authInfo.getExpiredTime());
        out.userId = authInfo.getUserId();
        out.nickName = authInfo.getNickname();
        out.deviceId = authInfo.getDeviceId();
        out.login = authInfo.email;
        out.accountType = authInfo.accountType;
        out.masterAccount = authInfo.masterAccount;

        List<?> extend = authInfo.extend;
        // The extend list is stored as Gson JSON, and a null or empty list is stored as an empty
        // string.
        out.extend = (extend != null && !extend.isEmpty() ?
                GsonTools.getGsonInstance().toJson(extend) : "");
    }

    /**
     * Static lookup used by buildUserAccountModel; it returns null when no HostAuth row has this
     * id, and decrypts the tokens when one does.
     */
    private static HostAuth getHostAuth(long accountKey) {
        Select select = new Select(HostAuth.class, "almfwork.db", "HostAuth");
        select.where("_id=?", accountKey);
        // The existence check runs before the column list is added, and the same Select then loads
        // the row.
        if (select.isExist()) {
            select.addColumns(UserHostAuthColumnsName);
            return decryptToken((HostAuth) select.executeSingle());
        }
        return null;
    }

    /**
     * Builds a model purely from the account row without touching HostAuth, decrypting both
     * passwords and both OAuth tokens.
     */
    public static UserAccountModel buildUserAccountModel(Account account) {
        UserAccountModel accountModel = new UserAccountModel(account.mId);
        accountModel.nickName = account.mDisplayName;

        accountModel.accountName = account.mEmailAddress;
        accountModel.isDefaultAccount = account.mIsDefault;

        accountModel.incomingPassword = decrypt(account.incomingPassword);
        accountModel.smtpPassword = decrypt(account.smtpPassword);
        accountModel.accountType = account.accountType;
        accountModel.incomingServer = account.incomingServer;
        accountModel.incomingPort = account.incomingPort;
        // Any stored SSL value other than 1 reads as false.
        accountModel.incomingSsl = account.incomingSsl == 1;
        accountModel.smtpServer = account.smtpServer;
        accountModel.smtpPort = account.smtpPort;
        accountModel.smtpSecurityType = account.smtpSsl;

        accountModel.oauthToken = decrypt(account.oauthToken);
        accountModel.oauthRefreshToken = decrypt(account.oauthRefreshToken);
        accountModel.oauthExpires = account.oauthExpires;
        accountModel.oauthLastRefreshTime = account.oauthLastRefreshTime;

        return accountModel;
    }

    /**
     * Builds a model for any account type, returning null for a null row. For types 0 and 1 the
     * model also takes its tokens, nickname, user id and master account flag from the HostAuth row
     * linked by hostAuthKeyRecv.
     */
    public static UserAccountModel buildUserAccountModel(Account account, boolean checkAccessToken) {
        if (account == null) {
            return null;
        }

        // Types other than 0 and 1 do not rely on a HostAuth row, so checkAccessToken has no
        // effect for them.
        if ((account.accountType != 0) && (account.accountType != 1)) {
            return buildUserAccountModel(account);
        }

        // Without a HostAuth row a type 0 or 1 account cannot be represented and the builder
        // returns null.
        HostAuth hostAuth = getHostAuth(account.mHostAuthKeyRecv);
        if (hostAuth == null) {
            CMailLogger.i(TAG, "buildUserAccountModel auth == null");
            return null;
        }

        // A token made only of spaces counts as missing, since it is trimmed before the length
        // test.
        if (checkAccessToken && (hostAuth.accessToken == null || hostAuth.accessToken.trim().length() <= 0)) {
            CMailLogger.i(TAG, "buildUserAccountModel accessToken == null");
            return null;
        }

        UserAccountModel accountModel = new UserAccountModel(account.mId);
        accountModel.accessToken = hostAuth.accessToken;
        accountModel.refreshToken = hostAuth.refreshToken;
        // For these types the nickname comes from HostAuth, not from the account's display name.
        accountModel.nickName = hostAuth.nickName;
        accountModel.userId = hostAuth.userId;
        accountModel.masterAccount = hostAuth.masterAccount;

        accountModel.accountName = account.mEmailAddress;
        accountModel.isDefaultAccount = account.mIsDefault;

        accountModel.incomingPassword = decrypt(account.incomingPassword);
        accountModel.smtpPassword = decrypt(account.smtpPassword);
        accountModel.accountType = account.accountType;
        accountModel.incomingServer = account.incomingServer;
        accountModel.incomingPort = account.incomingPort;
        accountModel.incomingSsl = account.incomingSsl == 1;
        accountModel.smtpServer = account.smtpServer;
        accountModel.smtpPort = account.smtpPort;
        accountModel.smtpSecurityType = account.smtpSsl;

        accountModel.oauthToken = decrypt(account.oauthToken);
        accountModel.oauthRefreshToken = decrypt(account.oauthRefreshToken);
        accountModel.oauthExpires = account.oauthExpires;
        accountModel.oauthLastRefreshTime = account.oauthLastRefreshTime;

        return accountModel;
    }

    @Override
    public AuthInfo loadAuthInfoByAccountName(String accountName) {
        // Returns null when no HostAuth row has this login; otherwise the tokens in the AuthInfo
        // are already decrypted.
        HostAuth out = getHostAuthByAccountName(accountName);
        if (out != null) {
            return getAuthInfoByHostAuth(out);
        }
        return null;
    }

    /**
     * Inserts or updates the HostAuth row for a login from a freshly received AuthInfo. Both the
     * returned HostAuth and the passed AuthInfo hold the plain tokens again on return, even though
     * the stored copies are encrypted.
     */
    @Override
    public HostAuth storeAuthInfo(String accountName, AuthInfo authInfo) {
        // The plain tokens are saved first because encryptToken overwrites them in place on the
        // objects written below.
        String tempAccessToken = authInfo.accessToken;
        String tempRefreshToken = authInfo.refreshToken;

        HostAuth hostAuth = getHostAuthByAccountName(accountName);
        synchronized (FrameworkConfigure.sDBLocker) {
            try {
                beginTransaction();
                // No row with this login yet, so a new HostAuth is built, its login forced to the
                // given name and its tokens encrypted before saving.
                if (hostAuth == null) {
                    hostAuth = getHostAuthByAuthInfo(authInfo);
                    hostAuth.login = accountName;
                    encryptToken(hostAuth);

                    hostAuth.mId = AlimeiOrm.save(getDatabaseName(), "HostAuth", hostAuth);
                } else {
                    // The existing object is refreshed with the plain values first, and only the
                    // AuthInfo is encrypted, so the Update below writes the encrypted tokens.
                    copyAuthInfoToHostAuth(hostAuth, authInfo);

                    encryptToken(authInfo);
                    Update update = new Update(HostAuth.class, getDatabaseName(), "HostAuth");
                    // Every listed column is overwritten, so null values in the AuthInfo clear the
                    // stored ones.
                    update.addUpdateColumn("address", authInfo.getEmail());
                    update.addUpdateColumn("accessToken", authInfo.getAccessToken());
                    update.addUpdateColumn("refreshToken", authInfo.getRefreshToken());
                    update.addUpdateColumn("expiredTime", authInfo.getExpiredTime());
                    update.addUpdateColumn("userId", authInfo.getUserId());
                    update.addUpdateColumn("nickname", authInfo.getNickname());
                    update.addUpdateColumn("deviceId", authInfo.getDeviceId());
                    update.addUpdateColumn("masterAccount", authInfo.masterAccount);

                    update.addUpdateColumn("accountType", authInfo.getAccountType());
                    List<?> extend = authInfo.extend;
                    update.addUpdateColumn("extend", extend != null && !extend.isEmpty() ?
                            GsonTools.getGsonInstance().toJson(extend) : "");
                    update.where("_id=?", hostAuth.mId);
                    update.execute();
                }
                setTransactionSuccessful();
            } catch (SQLException e) {
                throw e;
            } finally {
                endTransaction();
            }
        }

        // Restores the plain tokens on both objects, undoing the in-place encryption done for
        // storage.
        hostAuth.accessToken = tempAccessToken;
        hostAuth.refreshToken = tempRefreshToken;
        authInfo.accessToken = tempAccessToken;
        authInfo.refreshToken = tempRefreshToken;
        return hostAuth;
    }

    @Override
    public HostAuth updateAuthInfo(String accountName, RefreshAuthInfo refreshAuthInfo) {
        // Returns null without writing when no HostAuth row has this login.
        HostAuth hostAuth = getHostAuthByAccountName(accountName);

        if (hostAuth == null) {
            return null;
        }

        synchronized (FrameworkConfigure.sDBLocker) {
            // The access token is encrypted in place on the caller's object for the write and
            // decrypted again right after, so the caller ends up with its plain token.
            encryptToken(refreshAuthInfo);
            Update update = new Update(HostAuth.class, getDatabaseName(), "HostAuth");
            update.addUpdateColumn("accessToken", refreshAuthInfo.accessToken);
            update.addUpdateColumn("expiredTime", refreshAuthInfo.expiredTime);
            update.where("_id=?", hostAuth.mId);
            update.execute();

            decryptToken(refreshAuthInfo);
            hostAuth.accessToken = refreshAuthInfo.accessToken;
            // Only the access token and expiry change; the refresh token kept on the returned
            // object is the one loaded above.
            hostAuth.expiredTime = String.valueOf(refreshAuthInfo.expiredTime);
        }

        return hostAuth;
    }

    @Override
    public HostAuth getHostAuthByAccountName(String accountName) {
        Select select = new Select(HostAuth.class, getDatabaseName(), "HostAuth");
        // The login column is not loaded, so it is set from the argument below; the login match is
        // exact, unlike the case-insensitive address lookups on the account table.
        select.addColumns(new String[] {"_id", "accessToken", "expiredTime", "refreshToken", "userId", "nickname", "deviceId", "accountKey", "masterAccount"});

        select.where("login=?", accountName);
        HostAuth hostAuth = (HostAuth) select.executeSingle();
        if (hostAuth != null) {
            hostAuth.login = accountName;
        }
        return decryptToken(hostAuth);
    }

    /**
     * Encrypts both HostAuth tokens in place and returns the same object, or null for null input.
     */
    private static final HostAuth encryptToken(HostAuth tmp) {
        if (tmp == null) {
            return tmp;
        }

        String securityKey = Encrypt.getSecurityKey();

        // An empty security key is treated as a setup error here and throws IllegalStateException.
        if (TextUtils.isEmpty(securityKey)) {
            throw new IllegalStateException("SecurityKey\u4e0d\u80fd\u4e3a\u7a7a");
        }

        // Both tokens share one try block, so if encrypting the access token throws, the refresh
        // token is left as it was.
        try {
            tmp.accessToken = Encrypt.encrypt(tmp.accessToken, securityKey);
            tmp.refreshToken = Encrypt.encrypt(tmp.refreshToken, securityKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tmp;
    }

    /**
     * Unlike the object variants, an empty input or an empty security key returns the value
     * unchanged instead of throwing.
     */
    private static final String encrypt(String tmp) {
        if (TextUtils.isEmpty(tmp)) {
            return tmp;
        }

        String securityKey = Encrypt.getSecurityKey();
        if (TextUtils.isEmpty(securityKey)) {
            return tmp;
        }
        try {
            tmp = Encrypt.encrypt(tmp, securityKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tmp;
    }

    /**
     * Same in-place rule as the HostAuth variant, applied to an AuthInfo before storeAuthInfo
     * writes it.
     */
    private static final AuthInfo encryptToken(AuthInfo tmp) {
        if (tmp == null) {
            return tmp;
        }

        String securityKey = Encrypt.getSecurityKey();

        if (TextUtils.isEmpty(securityKey)) {
            throw new IllegalStateException("SecurityKey\u4e0d\u80fd\u4e3a\u7a7a");
        }

        try {
            tmp.accessToken = Encrypt.encrypt(tmp.accessToken, securityKey);
            tmp.refreshToken = Encrypt.encrypt(tmp.refreshToken, securityKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tmp;
    }

    /**
     * Only the access token is handled, since updateAuthInfo writes only that token.
     */
    private static final RefreshAuthInfo encryptToken(RefreshAuthInfo tmp) {
        if (tmp == null) {
            return tmp;
        }

        String securityKey = Encrypt.getSecurityKey();

        if (TextUtils.isEmpty(securityKey)) {
            throw new IllegalStateException("SecurityKey\u4e0d\u80fd\u4e3a\u7a7a");
        }

        try {
            tmp.accessToken = Encrypt.encrypt(tmp.accessToken, securityKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tmp;
    }

    /**
     * Reverses encryptToken on a RefreshAuthInfo so the caller's object holds the plain access
     * token again.
     */
    private static final RefreshAuthInfo decryptToken(RefreshAuthInfo tmp) {
        if (tmp == null) {
            return tmp;
        }

        String securityKey = Encrypt.getSecurityKey();

        if (TextUtils.isEmpty(securityKey)) {
            throw new IllegalStateException("SecurityKey\u4e0d\u80fd\u4e3a\u7a7a");
        }

        try {
            tmp.accessToken = Encrypt.decrypt(tmp.accessToken, securityKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tmp;
    }

    /**
     * Mirror of encrypt: empty input or an empty key returns the value unchanged, and a failing
     * decrypt also leaves it as it is.
     */
    private static final String decrypt(String tmp) {
        if (TextUtils.isEmpty(tmp)) {
            return tmp;
        }
        String securityKey = Encrypt.getSecurityKey();

        if (TextUtils.isEmpty(securityKey)) {
            return tmp;
        }

        try {
            tmp = Encrypt.decrypt(tmp, securityKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tmp;
    }

    /**
     * Decrypts both tokens in place on a HostAuth read from the database; getHostAuth, the lookup
     * methods and queryAllHostAuth all return their rows through this.
     */
    private static final HostAuth decryptToken(HostAuth tmp) {
        if (tmp == null) {
            return tmp;
        }

        String securityKey = Encrypt.getSecurityKey();

        if (TextUtils.isEmpty(securityKey)) {
            throw new IllegalStateException("SecurityKey\u4e0d\u80fd\u4e3a\u7a7a");
        }

        try {
            tmp.accessToken = Encrypt.decrypt(tmp.accessToken, securityKey);
            tmp.refreshToken = Encrypt.decrypt(tmp.refreshToken, securityKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tmp;
    }

    @Override
    public HostAuth getSimpleHostAuthById(long hostAuthId) {
        Select select = new Select(HostAuth.class, getDatabaseName(), "HostAuth");
        // A narrow column list without _id, so the id is copied from the argument onto the result.
        select.addColumns(new String[] {"login", "accessToken", "refreshToken", "masterAccount"});

        select.where("_id=?", hostAuthId);
        HostAuth hostAuth = (HostAuth) select.executeSingle();
        if (hostAuth != null) {
            hostAuth.mId = hostAuthId;
        }
        return decryptToken(hostAuth);
    }

    @Override
    public HostAuth getHostAuthById(long hostAuthId) {
        // Loads every column, and still copies the argument into mId so the result carries the id
        // it was looked up by.
        Select select = new Select(HostAuth.class, getDatabaseName(), "HostAuth");
        select.where("_id=?", hostAuthId);
        HostAuth hostAuth = (HostAuth) select.executeSingle();
        if (hostAuth != null) {
            hostAuth.mId = hostAuthId;
        }
        return decryptToken(hostAuth);
    }

    @Override
    public void updateAccountSyncKey(long accountId, String syncKey) {
        // A single Update needs no transaction, but it still holds sDBLocker to stay in order with
        // the transactional writes.
        synchronized (FrameworkConfigure.sDBLocker) {
            Update update = new Update(Account.class, getDatabaseName(), "account");
            update.addUpdateColumn("syncKey", syncKey);
            update.where("_id=?", accountId);
            update.execute();
        }
    }

    @Override
    public void updateTagSyncKey(long accountId, String tagSyncKey) {
        synchronized (FrameworkConfigure.sDBLocker) {
            Update update = new Update(Account.class, getDatabaseName(), "account");
            update.addUpdateColumn("tagSyncKey", tagSyncKey);
            update.where("_id=?", accountId);
            update.execute();
        }
    }

    @Override
    public String getAccountSyncKey(long accountId) {
        Select select = new Select(Account.class, getDatabaseName(), "account");
        select.addColumn("syncKey");
        select.where("_id= ?", accountId);
        Account account = (Account) select.executeSingle();
        // Returns null both when the account does not exist and when it has no sync key.
        if ((account != null) && (account.mSyncKey != null)) {
            return account.mSyncKey;
        }
        return null;
    }

    @Override
    public String getTagSyncKey(long accountId) {
        Select select = new Select(Account.class, getDatabaseName(), "account");
        select.addColumn("tagSyncKey");
        select.where("_id=?", accountId);
        Account account = (Account) select.executeSingle();
        if ((account != null) && (account.mTagSyncKey != null)) {
            return account.mTagSyncKey;
        }
        return null;
    }

    @Override
    public List<HostAuth> queryAllHostAuth() {
        Select select = new Select(HostAuth.class, getDatabaseName(), "HostAuth");
        List<HostAuth> hostAuthList = select.execute();

        List<HostAuth> result = new ArrayList<HostAuth>();
        if (hostAuthList != null && hostAuthList.size() > 0) {
            for (HostAuth auth : hostAuthList) {
                // Rows whose stored token is null or blank are skipped before decrypting, so only
                // HostAuth rows that still hold a token are returned.
                if (auth.accessToken == null || auth.accessToken.trim().length() == 0) {
                    continue;
                }
                auth = AccountDatasourceImpl.decryptToken(auth);
                result.add(auth);
            }
        }
        return result;
    }
}
