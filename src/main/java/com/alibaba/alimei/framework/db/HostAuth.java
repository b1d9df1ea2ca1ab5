/*
 * Maps the HostAuth table: for each row, a long accountKey, login and address, user id and
 * nickname, device id, master account, account type, the access and refresh tokens, and the stored
 * expiry and extension list.
 */
package com.alibaba.alimei.framework.db;

import com.alibaba.alimei.orm.TableEntry;
import com.alibaba.alimei.orm.annotation.Column;
import com.alibaba.alimei.orm.annotation.Table;

/**
 * The tokens of an account; access and refresh tokens are stored encrypted.
 */
@Table(database = FrameworkConfigure.DATABASE_NAME, name = "HostAuth")
public class HostAuth extends TableEntry {

    @Column(name = "_id", primaryKey = true)
    public long mId;
    @Column(name = "accountKey")
    public long accountKey;
    @Column(name = "login")
    public String login;
    /**
     * The field emailAddress maps to the column address, and nickName to nickname, so queries must
     * use the column names.
     */
    @Column(name = "address")
    public String emailAddress;
    @Column(name = "accessToken")
    public String accessToken;
    @Column(name = "refreshToken")
    public String refreshToken;
    /** Expiry in epoch millis. */
    @Column(name = "expiredTime")
    public String expiredTime;
    @Column(name = "userId")
    public String userId;
    @Column(name = "nickname")
    public String nickName;
    @Column(name = "deviceId")
    public String deviceId;
    @Column(name = "masterAccount")
    public String masterAccount;
    /**
     * An int, like the accountType column of Account.
     */
    @Column(name = "accountType")
    public int accountType;
    /** JSON of the extension list. */
    @Column(name = "extend")
    public String extend;
}
