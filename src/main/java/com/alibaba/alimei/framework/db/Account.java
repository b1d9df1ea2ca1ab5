/*
 * Maps the account table, one row per account. A row holds display and e-mail addresses, mail
 * server hosts, ports and SSL settings, passwords and OAuth tokens, the sync and tag sync keys,
 * and per-account preferences stored as ints and flags.
 */
package com.alibaba.alimei.framework.db;

import com.alibaba.alimei.orm.TableEntry;
import com.alibaba.alimei.orm.annotation.Column;
import com.alibaba.alimei.orm.annotation.Table;

/**
 * A mail account row of almfwork.db.
 */
@Table(database = FrameworkConfigure.DATABASE_NAME, name = "account")
public class Account extends TableEntry {

    /**
     * Starts at -1 rather than 0 in a new Account object.
     */
    @Column(name = "_id", primaryKey = true)
    public long mId = -1L;
    @Column(name = "hostAuthKeyRecv")
    public long mHostAuthKeyRecv;
    @Column(name = "hostAuthKeySend")
    public long mHostAuthKeySend;
    @Column(name = "displayName")
    public String mDisplayName;
    @Column(name = "emailAddress")
    public String mEmailAddress;
    @Column(name = "senderAddress")
    public String senderAddress;
    @Column(name = "extend")
    public String extend;
    @Column(name = "incoming_password")
    public String incomingPassword;
    @Column(name = "smtp_password")
    public String smtpPassword;
    @Column(name = "incoming_server")
    public String incomingServer;
    /**
     * Ports are stored as strings, while incoming_ssl and smtp_ssl are ints.
     */
    @Column(name = "incoming_port")
    public String incomingPort;
    @Column(name = "smtp_server")
    public String smtpServer;
    @Column(name = "smtp_port")
    public String smtpPort;
    @Column(name = "oauth_token")
    public String oauthToken;
    @Column(name = "oauth_refresh_token")
    public String oauthRefreshToken;
    @Column(name = "syncKey")
    public String mSyncKey;
    @Column(name = "tagSyncKey")
    public String mTagSyncKey;
    @Column(name = "signature")
    public String mSignature;
    @Column(name = "isDefault")
    public boolean mIsDefault;
    /**
     * The field name differs from the column name: queries must use forwardWithAttach.
     */
    @Column(name = "forwardWithAttach")
    public boolean mForwardWithAttachment;
    @Column(name = "syncInterval")
    public int mSyncInterval;
    @Column(name = "notifyCalendarOn")
    public int notifyCalendarOn;
    @Column(name = "notifyCallOn")
    public int notifyCallOn;
    @Column(name = "notifyMailOn")
    public int notifyMailOn;
    @Column(name = "accountType")
    public int accountType;
    @Column(name = "incoming_ssl")
    public int incomingSsl;
    @Column(name = "smtp_ssl")
    public int smtpSsl;
    @Column(name = "autoViewPicType")
    public int mAutoViewPicType;
    @Column(name = "audioEnableType")
    public int audioEnableType;
    /**
     * The field name differs from the column name: queries must use autoDownloadContentType.
     */
    @Column(name = "autoDownloadContentType")
    public int downloadContentType;
    /**
     * The OAuth expiry here is a long, while HostAuth keeps its expiredTime as a string.
     */
    @Column(name = "oauth_expires")
    public long oauthExpires;
    @Column(name = "oauth_last_refresh_time")
    public long oauthLastRefreshTime;
}
