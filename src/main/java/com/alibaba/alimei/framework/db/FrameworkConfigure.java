/*
 * Declares the framework database: its name, schema version 2, the three entity tables and six
 * migrations, all registered in a static block when the class is first used. The migrations
 * encrypt stored tokens, reset account sync keys and add columns to the account and HostAuth
 * tables. Each one returns a fixed text from getMigrationUUID. Most migrations catch their own
 * exceptions, so a failure is logged rather than thrown; the second sync-key reset does not.
 */
package com.alibaba.alimei.framework.db;

import android.util.Log;

import com.alibaba.alimei.framework.utils.CMailLogger;
import com.alibaba.alimei.framework.utils.encrypt.Encrypt;
import com.alibaba.alimei.orm.Configuration;
import com.alibaba.alimei.orm.IDatabase;
import com.alibaba.alimei.orm.migration.Migration;
import com.alibaba.alimei.orm.migration.MigrationExecutor;
import com.alibaba.alimei.orm.query.Select;
import com.alibaba.alimei.orm.query.Update;
import com.alibaba.alimei.sqlite.SQLiteColumn;
import com.alibaba.alimei.sqlite.SQLiteDataType;

import java.util.List;

/**
 * DB创建及数据迁移代码
 */
public class FrameworkConfigure {

    private static final String TAG = "FrameworkConfigure";

    public static final Object sDBLocker = new Object();

    public static final String DATABASE_NAME = "almfwork.db";

    public static final int DATABASE_VERSION = 2;

    /**
     * Built with the name and version above; tables and migrations are added to it in the static
     * block, in the order written.
     */
    public static Configuration sConfiguration = new Configuration(DATABASE_NAME,
            DATABASE_VERSION);

    static {

        sConfiguration.addTableEntry(Account.class);
        sConfiguration.addTableEntry(HostAuth.class);
        sConfiguration.addTableEntry(AutoTryTaskEntry.class);

        Migration migration;

        // Reads every HostAuth row and rewrites its access and refresh tokens in encrypted form,
        // with one update per row matched by _id.
        migration = new Migration() {
            @Override
            public void up(IDatabase db, int oldVersion, int newVersion) {
                // 获取加密的KEY
                String key = Encrypt.getSecurityKey();

                // 加密AccessToken和RefreshToken
                List<HostAuth> accountList =
                        new Select(HostAuth.class, DATABASE_NAME, "HostAuth").execute();
                if (accountList != null && !accountList.isEmpty()) {
                    Update updateDB = new Update(HostAuth.class, DATABASE_NAME, "HostAuth");
                    String dbAccessToken;
                    String dbRefreshToken;
                    for (HostAuth authModel : accountList) {
                        dbAccessToken = Encrypt.encrypt(authModel.accessToken, key);
                        dbRefreshToken = Encrypt.encrypt(authModel.refreshToken, key);
                        // resetUpdate clears the previous row's columns and condition, so each
                        // execute changes only the current row.
                        updateDB.resetUpdate();
                        updateDB.addUpdateColumn("accessToken", dbAccessToken);
                        updateDB.addUpdateColumn("refreshToken", dbRefreshToken);
                        updateDB.columnAnd("_id", authModel.mId);
                        updateDB.execute();
                    }
                }
            }

            @Override
            public String getMigrationUUID() {
                return "Encrypt accessToken and refreshToken 1 times";
            }
        };

        sConfiguration.addMigration(migration);
        migration = new Migration() {
            @Override
            public void up(IDatabase db, int oldVersion, int newVersion) {
                try{
                    Log.v("almframework", "almframework update unreadcount start");
                    // Sets syncKey to "0" for every account row; an error is logged and swallowed.
                    db.execSQL("UPDATE account SET syncKey=\"0\"");
                    Log.v("almframework", "almframework update unreadcount end");
                }catch (Exception ex){
                    ex.printStackTrace();
                    Log.v("almframework", "almframework update unreadcount exception ="+ex.getMessage());
                }

            }

            @Override
            public String getMigrationUUID() {
                return "update account syncKey default get unread count";
            }
        };

        sConfiguration.addMigration(migration);
        migration = new Migration() {
            @Override
            public void up(IDatabase db, int oldVersion, int newVersion) {
                try{
                    Log.v("addcommonColumn", "addcommonColumn migration start");
                    // All thirteen columns share one try block, so if one add fails, the columns
                    // after it in the list are not attempted.
                    MigrationExecutor.addColumn(db, new SQLiteColumn("accountType", SQLiteDataType.Integer), "account");
                    MigrationExecutor.addColumn(db, new SQLiteColumn("incoming_server", SQLiteDataType.Text), "account");
                    MigrationExecutor.addColumn(db, new SQLiteColumn("incoming_port", SQLiteDataType.Text), "account");
                    MigrationExecutor.addColumn(db, new SQLiteColumn("incoming_ssl", SQLiteDataType.Text), "account");
                    MigrationExecutor.addColumn(db, new SQLiteColumn("smtp_server", SQLiteDataType.Text), "account");
                    MigrationExecutor.addColumn(db, new SQLiteColumn("smtp_port", SQLiteDataType.Text), "account");
                    MigrationExecutor.addColumn(db, new SQLiteColumn("smtp_ssl", SQLiteDataType.Text), "account");
                    MigrationExecutor.addColumn(db, new SQLiteColumn("incoming_password", SQLiteDataType.Text), "account");
                    MigrationExecutor.addColumn(db, new SQLiteColumn("smtp_password", SQLiteDataType.Text), "account");
                    MigrationExecutor.addColumn(db, new SQLiteColumn("oauth_token", SQLiteDataType.Text), "account");
                    MigrationExecutor.addColumn(db, new SQLiteColumn("oauth_refresh_token", SQLiteDataType.Text), "account");
                    MigrationExecutor.addColumn(db, new SQLiteColumn("oauth_expires", SQLiteDataType.Integer), "account");
                    MigrationExecutor.addColumn(db, new SQLiteColumn("oauth_last_refresh_time", SQLiteDataType.Integer), "account");
                }catch (Exception ex){
                    Log.v("addcommonColumn", "addcommonColumn migration exception="+ex.toString());
                    ex.fillInStackTrace();
                }
            }

            @Override
            public String getMigrationUUID() {
                return "account add common column";
            }
        };

        sConfiguration.addMigration(migration);


        //增加“tagSyncKey”字段
        migration = new Migration() {
            @Override
            public void up(IDatabase db, int oldVersion, int newVersion) {
                try{
                    // Adds tagSyncKey to the account table; a failure is logged and swallowed.
                    MigrationExecutor.addColumn(db, new SQLiteColumn("tagSyncKey", SQLiteDataType.Text), "account");
                }catch (Exception ex){
                    Log.v("addcommonColumn", "tagSyncKeyaddcommonColumn migration exception="+ex.toString());
                    ex.fillInStackTrace();
                }
            }

            @Override
            public String getMigrationUUID() {
                return "add tag syncKey column";
            }
        };
        sConfiguration.addMigration(migration);

        migration = new Migration() {
            @Override
            public void up(IDatabase db, int oldVersion, int newVersion) {
                // The same reset as the earlier sync-key migration but without a catch, so a
                // failure here propagates out of up.
                db.execSQL("UPDATE account SET syncKey=\"0\"");
            }

            @Override
            public String getMigrationUUID() {
                return "set folder synckey to zero";
            }
        };
        sConfiguration.addMigration(migration);

        migration = new Migration() {
            @Override
            public void up(IDatabase db, int oldVersion, int newVersion) {
                // The two columns are added in separate try blocks, so a failure on the account
                // table still lets the HostAuth column be attempted.
                try {
                    MigrationExecutor.addColumn(db, new SQLiteColumn("extend", SQLiteDataType.Text), "account");
                } catch (Throwable e) {
                    CMailLogger.e(TAG, "extend add account extend column migration exception=", e);
                }

                try {
                    MigrationExecutor.addColumn(db, new SQLiteColumn("extend", SQLiteDataType.Text), "HostAuth");
                } catch (Throwable e) {
                    CMailLogger.e(TAG, "extend add hostAuth extend column migration exception=", e);
                }
            }

            @Override
            public String getMigrationUUID() {
                return "extend migration 2018-7-24";
            }
        };
        sConfiguration.addMigration(migration);
    }
}
