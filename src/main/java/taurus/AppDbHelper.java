/*
 * Builds and migrates the app's SQLite schema through the platform's SQLiteOpenHelper lifecycle.
 * onCreate runs a series of CREATE TABLE IF NOT EXISTS statements, some written inline and some
 * through private helpers, and adds APP_POLICY only when app policy is enabled at that moment.
 * onUpgrade creates the web app and media tables on every call, then walks a chain of steps that
 * each raise oldVersion by one. An older database therefore falls through every later step in
 * order. columnExists lets the later steps add a column only when it is absent.
 */
package taurus;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obvivex.emmsdk.api.EmmInternal;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * Most statements here are logged under the DBHelper tag before they run; the ALTER statements are
 * not logged.
 */
public class AppDbHelper extends SQLiteOpenHelper {

    /**
     * All arguments go straight to SQLiteOpenHelper. It compares the version given here with the
     * stored database version to decide whether onCreate or onUpgrade runs when the database is
     * opened.
     */
    public AppDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs only when the database has no schema yet. Every column that onUpgrade adds later
     * (ISALLOWAPP, MIX_RULE, AUDIT_TYPE, BODY_MD5, REQUEST_PROTOCAL_VERSION) is already declared
     * here, so a new install never needs those steps. A column added in future therefore has to
     * appear both here and as an upgrade step.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement is the table name followed by column and type pairs. Every column after
        // _id starts with a comma, so editing a pair must keep that pattern or the statement
        // becomes invalid SQL.
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("POLICY_HISTORY");
        sb.append("(");
        sb.append("_id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(",FLOW_NUM");
        sb.append(" TEXT");
        sb.append(",PRIORITY");
        sb.append(" INTEGER");
        sb.append(",ORGIN_ID");
        sb.append(" TEXT");
        sb.append(",NAME");
        sb.append(" TEXT");
        sb.append(",DATA");
        sb.append(" TEXT");
        sb.append(",TYPE");
        sb.append(" INTEGER");
        sb.append(",ISALLOWAPP");
        sb.append(" INTEGER");
        sb.append(")");
        Log.d("DBHelper", "exec sql:" + sb.toString());
        // db is declared as SQLiteDatabase, so any non-null db passes this test and the statement
        // goes through the instrumentation wrapper's execSQL rather than db.execSQL. The same
        // pattern repeats for every statement below.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }
        // A new buffer per table keeps each execSQL call to a single statement. Appending to the
        // old buffer would join two CREATE statements into one string.
        sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("POLICY_INFO");
        sb.append("(");
        sb.append("_id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(",FLOW_NUM");
        sb.append(" TEXT");
        sb.append(",DESC");
        sb.append(" TEXT");
        sb.append(",NAME");
        sb.append(" TEXT");
        sb.append(",IS_REMOVABLE");
        sb.append(" TEXT");
        sb.append(",REMOVAL_PWD");
        sb.append(" TEXT");
        sb.append(")");
        Log.d("DBHelper", "exec sql:" + sb.toString());
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }
        // Every VPN_LIST column, including STATUS, REMEMBER_PWD and L2TP_SECRET_ENABLE, is
        // declared TEXT, so readers receive string values and must convert them themselves.
        sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("VPN_LIST");
        sb.append("(");
        sb.append("_id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(",NAME");
        sb.append(" TEXT");
        sb.append(",TYPE");
        sb.append(" TEXT");
        sb.append(",SERVER");
        sb.append(" TEXT");
        sb.append(",USER_NAME");
        sb.append(" TEXT");
        sb.append(",PWD");
        sb.append(" TEXT");
        sb.append(",STATUS");
        sb.append(" TEXT");
        sb.append(",REMEMBER_PWD");
        sb.append(" TEXT");
        sb.append(",ENCRYPTION_LEVEL");
        sb.append(" TEXT");
        sb.append(",L2TP_SECRET_ENABLE");
        sb.append(" TEXT");
        sb.append(",IPSEC_PRESHARED_KEY");
        sb.append(" TEXT");
        sb.append(")");
        Log.d("DBHelper", "exec sql:" + sb.toString());
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }

        sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("CERT_HISTORY");
        sb.append("(");
        sb.append("_id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(",CERT_ID");
        sb.append(" TEXT");
        sb.append(",CERT_NAME");
        sb.append(" TEXT");
        sb.append(",CERT_TYPE");
        sb.append(" TEXT");
        sb.append(")");
        Log.d("DBHelper", "exec sql:" + sb.toString());
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }

        // //////////////SAFE_LAUNCHER_SET/////////////
        sb = new StringBuffer();
        // SAFE_LAUNCHER_SET and SAFE_LAUNCHER_APP each carry a UUID column, the only column they
        // share besides _id.
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("SAFE_LAUNCHER_SET");
        sb.append("(");
        sb.append("_id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(",UUID");
        sb.append(" TEXT");
        sb.append(",ALLOW_LAUNCHER");
        sb.append(" TEXT");
        sb.append(",REQ_AUTH_WHEN_ACCESS_OTHER_APPS");
        sb.append(" TEXT");
        sb.append(",REQ_AUTH_WHEN_ACCESS_MDM");
        sb.append(" TEXT");
        sb.append(",PASSWORD");
        sb.append(" TEXT");
        sb.append(",APP_URL");
        sb.append(" TEXT");
        sb.append(",ALLOW_NOTIFICATION_BAR");
        sb.append(" TEXT");
        sb.append(",ALLOW_UNINSTALL_APP_FROM_MDM");
        sb.append(" TEXT");
        sb.append(",VERSION");
        sb.append(" TEXT");
        sb.append(")");
        Log.d("DBHelper", "exec sql:" + sb.toString());
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }

        // //////////////SAFE_LAUNCHER_APP/////////////
        sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("SAFE_LAUNCHER_APP");
        sb.append("(");
        sb.append("_id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(",UUID");
        sb.append(" TEXT");
        sb.append(",APP_NAME");
        sb.append(" TEXT");
        sb.append(",APP_PACKAGE_NAME");
        sb.append(" TEXT");
        sb.append(")");
        Log.d("DBHelper", "exec sql:" + sb.toString());
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }

        sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("APP_CONFIG");
        sb.append("(");
        sb.append("_id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(",APP_ID");
        sb.append(" TEXT");
        sb.append(",PKG_NAME");
        sb.append(" TEXT");
        sb.append(",CONFIG");
        sb.append(" TEXT");
        sb.append(")");
        Log.d("DBHelper", "exec sql:" + sb.toString());
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }

        sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        // BODY_MD5 is declared here for new databases; older databases gain it in the upgrade step
        // from 21 to 22.
        sb.append("APPVIOLATIONCONFIG");
        sb.append("(");
        sb.append("_id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(",TYPE");
        sb.append(" TEXT");
        sb.append(",FLOWNUM");
        sb.append(" TEXT");
        sb.append(",ISGLOBALPOLICY");
        sb.append(" TEXT");
        sb.append(",BODY_MD5");
        sb.append(" TEXT");
        sb.append(",NAME");
        sb.append(" TEXT");
        sb.append(",DESCRIPTION");
        sb.append(" TEXT");
        sb.append(",CONTENT");
        sb.append(" TEXT");
        sb.append(")");
        Log.d("DBHelper", "exec sql:" + sb.toString());
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }

        sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        // MIX_RULE is declared here for new databases; older ones gain it in the upgrade step from
        // 18 to 19.
        sb.append("POLICY_RULE");
        sb.append("(");
        sb.append("_id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(",FLOW_NUM");
        sb.append(" TEXT");
        sb.append(",DATA");
        sb.append(" TEXT");
        sb.append(",TIME_RULE");
        sb.append(" TEXT");
        sb.append(",LOC_RULE");
        sb.append(" TEXT");
        sb.append(",MIX_RULE");
        sb.append(" TEXT");
        sb.append(",ACTIVED");
        sb.append(" INTEGER");
        sb.append(")");
        Log.d("DBHelper", "exec sql:" + sb.toString());
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }

        sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        // SQLite gives a declared type of LONG numeric affinity, so whole-number traffic counts
        // stored in these columns are kept as integers.
        sb.append("TRAFFIC_DAILY");
        sb.append("(");
        sb.append("_id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(",DATE");
        sb.append(" TEXT");
        sb.append(",TIME");
        sb.append(" TEXT");
        sb.append(",MOBILE_TRAFFIC");
        sb.append(" LONG");
        sb.append(",WIFI_TRAFFIC");
        sb.append(" LONG");
        sb.append(",UPLOADED");
        sb.append(" INTEGER");
        sb.append(")");
        Log.d("DBHelper", "exec sql:" + sb.toString());
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }

        sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        // Same layout as TRAFFIC_DAILY except for the last column, which is EVENT instead of
        // UPLOADED.
        sb.append("TRAFFIC_EVENT");
        sb.append("(");
        sb.append("_id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(",DATE");
        sb.append(" TEXT");
        sb.append(",TIME");
        sb.append(" TEXT");
        sb.append(",MOBILE_TRAFFIC");
        sb.append(" LONG");
        sb.append(",WIFI_TRAFFIC");
        sb.append(" LONG");
        sb.append(",EVENT");
        sb.append(" INTEGER");
        sb.append(")");
        Log.d("DBHelper", "exec sql:" + sb.toString());
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }

        sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("REPLAY_INFO");
        sb.append("(");
        sb.append("_id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(",FLOW_NUM");
        sb.append(" TEXT");
        sb.append(",CMD");
        sb.append(" INTEGER");
        sb.append(",RESULT");
        sb.append(" INTEGER");
        sb.append(")");
        Log.d("DBHelper", "exec sql:" + sb.toString());
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }

        sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        // REQUEST_PROTOCAL_VERSION is declared here for new databases; older ones gain it only in
        // the final upgrade step.
        sb.append("request_fail_history");
        sb.append("(");
        sb.append("_id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(",REQUEST_COMMAND");
        sb.append(" INTEGER");
        sb.append(",REQUEST_URL");
        sb.append(" TEXT");
        sb.append(",REQUEST_CONTENT");
        sb.append(" TEXT");
        sb.append(",REQUEST_PROTOCAL_VERSION");
        sb.append(" TEXT");
        sb.append(")");

        // This statement and the two helper tables below log with their own message prefixes,
        // which makes them easy to tell apart in the log.
        Log.d("DBHelper", "exec sql request fail history:" + sb.toString());
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }
        // create sp keys table
        createSpKeysTable(db);

        // create chat audit table
        createChatAuditTable(db);

        // AUDIT_TYPE has no default here, so a row inserted without it holds NULL on a new
        // install. On an upgraded database the same row gets -1 from the default that
        // alterUuKeywordRecordAddAuditType declares.
        sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("uu_keyword_record");
        sb.append("(");
        sb.append("_id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(",APP_ID");
        sb.append(" INTEGER");
        sb.append(",PACKAGE_NAME");
        sb.append(" TEXT");
        sb.append(",APP_NAME");
        sb.append(" TEXT");
        sb.append(",KEYWORD");
        sb.append(" TEXT");
        sb.append(",CHAT_CONTENT");
        sb.append(" TEXT");
        sb.append(",COLLECT_TIME");
        sb.append(" TEXT");
        sb.append(",AUDIT_TYPE");
        sb.append(" INTEGER");
        sb.append(")");
        Log.d("DBHelper", "exec sql:" + sb.toString());
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }

        sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("TRAFFIC");
        sb.append("(");
        sb.append("_id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(",PACKAGE_NAME");
        sb.append(" TEXT ");
        sb.append(",START_TIME");
        sb.append(" TEXT");
        sb.append(",END_TIME");
        sb.append(" TEXT");
        sb.append(",MOBILE_TRAFFIC");
        sb.append(" LONG");
        sb.append(",WIFI_TRAFFIC");
        sb.append(" LONG");
        sb.append(",LAST_TRAFFIC");
        sb.append(" LONG");
        sb.append(")");
        Log.d("DBHelper", "exec sql:" + sb.toString());
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }

        // The flag is read only when the database is created, and onUpgrade never creates
        // APP_POLICY. A database created while the flag was false therefore still has no
        // APP_POLICY table after later upgrades.
        if (EmmInternal.isAppPolicyEnabled()) {
            sb = new StringBuffer();
            sb.append("CREATE TABLE IF NOT EXISTS ");
            sb.append("APP_POLICY");
            sb.append("(");
            sb.append("_id");
            sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            // Column names are used exactly as written, so queries against APP_POLICY must spell
            // PACKAGE_NAEM this way.
            sb.append(",PACKAGE_NAEM");
            sb.append(" TEXT ");
            sb.append(",THUMBPRINT");
            sb.append(" TEXT");
            sb.append(",APP_POLICY_TYPE");
            sb.append(" INTEGER");
            sb.append(",MODE");
            sb.append(" INTEGER");
            sb.append(",FLOW_NUM");
            sb.append(" TEXT");
            sb.append(")");
            // Logged with Log.e rather than Log.d, so this statement appears at error priority
            // while the others appear at debug priority.
            Log.e("DBHelper", "exec sql:" + sb.toString());
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sb.toString());
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sb.toString());
            }
        }

        // web app
        createWebAppTable(db);

        // The web app and media tables are also created at the start of every onUpgrade call, so
        // databases that predate them still get them.
        createMediaDataTable(db);
    }

    /**
     * Holds key and value text pairs. It is called from onCreate and from the upgrade path for any
     * oldVersion of 15 or below.
     */
    private void createSpKeysTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("sp_keys");
        sb.append("(");
        sb.append("_id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(",sp_key");
        sb.append(" TEXT");
        sb.append(",sp_value");
        sb.append(" TEXT");
        sb.append(")");

        Log.d("DBHelper", "exec sql request sp keys:" + sb.toString());
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }
    }

    /**
     * Called from onCreate and at the start of every onUpgrade call. IF NOT EXISTS turns the
     * repeat call into a no-op when the table is already there.
     */
    private void createWebAppTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("WebApp");
        sb.append("(");
        sb.append("_id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(",appId");
        sb.append(" TEXT");
        sb.append(",appName");
        sb.append(" TEXT ");
        sb.append(",appUrl");
        sb.append(" TEXT");
        sb.append(",appIcon");
        sb.append(" TEXT");
        sb.append(",enableSso");
        sb.append(" INTEGER");
        sb.append(",loginType");
        sb.append(" TEXT");
        sb.append(",status");
        sb.append(" INTEGER");
        sb.append(",flownum");
        sb.append(" TEXT");
        sb.append(")");

        Log.d("DBHelper", "exec createWebAppTable sql:" + sb.toString());
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }
    }

    /**
     * Called from onCreate and from the upgrade step from 17 to 18.
     */
    private void createChatAuditTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("chat_audit");
        sb.append("(");
        sb.append("_id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(",account");
        sb.append(" TEXT");
        sb.append(",groupName");
        sb.append(" TEXT");
        sb.append(",nickName");
        sb.append(" TEXT");
        sb.append(",chatContent");
        sb.append(" TEXT");
        sb.append(",chatTime");
        sb.append(" TEXT");
        sb.append(",contentType");
        sb.append(" TEXT");
        sb.append(",pkgName");
        sb.append(" TEXT");
        sb.append(")");

        Log.d("DBHelper", "exec sql request chat audit :" + sb.toString());
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }
    }

    /**
     * Created like WebApp, both from onCreate and on every upgrade. Queries must use CREATE_DOMAI
     * as spelled.
     */
    private void createMediaDataTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("MEDIA_DATA");
        sb.append("(");
        sb.append("_id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(",MEDIA_PATH");
        sb.append(" TEXT ");
        sb.append(",CREATE_DOMAI");
        sb.append(" INTEGER ");
        sb.append(")");
        Log.d("DBHelper", "exec sql:" + sb.toString());
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }
    }

    /**
     * Has no existence check, so it expects POLICY_RULE to lack MIX_RULE. SQLite rejects adding a
     * column that already exists, and that exception would propagate out of onUpgrade. It is
     * reached only from the step from 18 to 19.
     */
    private void alterPolicyRuleAddMixRule(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("ALTER TABLE ");
        sb.append("POLICY_RULE");
        sb.append(" ");
        sb.append(" ADD COLUMN ");
        sb.append("MIX_RULE");
        sb.append(" ");
        sb.append("TEXT");
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }
    }

    /**
     * Like alterPolicyRuleAddMixRule, it has no existence check and runs only in the step from 18
     * to 19.
     */
    private void alterUuKeywordRecordAddAuditType(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("ALTER TABLE ");
        sb.append("uu_keyword_record");
        sb.append(" ");
        sb.append(" ADD COLUMN ");
        sb.append("AUDIT_TYPE");
        sb.append(" ");
        sb.append("INTEGER");
        // SQLite reports the default for rows that predate the new column, so every existing
        // uu_keyword_record row reads AUDIT_TYPE as -1.
        sb.append("  default -1");
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sb.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }
    }

    /**
     * 兼容老版本：补充 APPVIOLATIONCONFIG 的 BODY_MD5 列
     */
    private void addAppViolationBodyMd5Column(SQLiteDatabase db) {
        // The check comes first, so a table that already has BODY_MD5 is left untouched and a
        // repeated upgrade does not fail on a duplicate column.
        if (!columnExists(db, "APPVIOLATIONCONFIG", "BODY_MD5")) {
            String sql = "ALTER TABLE APPVIOLATIONCONFIG ADD COLUMN BODY_MD5 TEXT";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        }
    }

    /**
     * 为 request_fail_history 添加 REQUEST_PROTOCAL_VERSION 字段
     */
    private void addRequestProtocalVersionColumn(SQLiteDatabase db) {
        // Checks for the column first, in the same way as addAppViolationBodyMd5Column, so repeat
        // runs add nothing.
        if (!columnExists(db, "request_fail_history", "REQUEST_PROTOCAL_VERSION")) {
            String sql = "ALTER TABLE request_fail_history ADD COLUMN REQUEST_PROTOCAL_VERSION TEXT";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        }
    }

    /**
     * Each step tests oldVersion for one exact value and then sets it to the next, so later steps
     * run in the same call. For example, oldVersion 16 runs 16→17, 17→18 (chat_audit), 18→19
     * (MIX_RULE and AUDIT_TYPE), 19→20, 20→21, 21→22 (BODY_MD5), and the final
     * REQUEST_PROTOCAL_VERSION step. newVersion is used only in the equality check.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // These run before the equality check, so the web app and media tables are created even
        // when oldVersion equals newVersion.
        createWebAppTable(db);
        createMediaDataTable(db);
        if (oldVersion == newVersion) {
            return;
        }

        // Runs for every version change, whatever oldVersion is, and does nothing when
        // POLICY_HISTORY already has ISALLOWAPP.
        if (!columnExists(db, "POLICY_HISTORY", "ISALLOWAPP")) {
            String sql = "ALTER TABLE POLICY_HISTORY ADD COLUMN ISALLOWAPP integer;";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        }
        // Any version up to 15 is set to 16 here, so the rest of the chain runs after sp_keys is
        // created.
        if (oldVersion <= 15) {
            createSpKeysTable(db);
            oldVersion = 16;
        }
        // upgrade to version 17
        if (oldVersion == 16) {
            // This step changes no schema; it only advances the counter so the next step matches.
            oldVersion = 17;
        }

        if (oldVersion == 17) {
            createChatAuditTable(db);
            oldVersion = 18;
        }

        // Neither ALTER checks first, so a database recorded at version 18 must not already have
        // MIX_RULE or AUDIT_TYPE.
        if (oldVersion == 18) {
            alterPolicyRuleAddMixRule(db);
            alterUuKeywordRecordAddAuditType(db);

            oldVersion = 19;
        }

        // The steps from 19 to 20 and from 20 to 21 make no schema change and only move the
        // counter on toward 21.
        if (oldVersion == 19) {
            oldVersion = 20;
        }

        if (oldVersion == 20) {
            oldVersion = 21;
        }

        // upgrade to version 22: add BODY_MD5 to APPVIOLATIONCONFIG
        if (oldVersion == 21) {
            addAppViolationBodyMd5Column(db);
            oldVersion = 22;
        }
        // The final step leaves oldVersion at 22. An oldVersion above 22, such as 30, matches none
        // of the numbered steps and gets only the two create calls and the ISALLOWAPP check.
        if (oldVersion == 22) {
            addRequestProtocalVersionColumn(db);
        }
    }

    /**
     * 检查表中是否存在某个字段
     *
     * @param tableName  表名
     * @param columnName 字段名
     * @return 字段存在时返回 true
     */
    public static boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        // Detects a column without reading data. It runs a zero-row SELECT and looks the name up
        // among the result's column names. tableName is concatenated into the SQL, so it must be a
        // plain table name. Example: on a database that has not yet run the step from 18 to 19,
        // columnExists(db, "POLICY_RULE", "MIX_RULE") returns false.
        Cursor cursor = null;
        boolean result = false;
        try {
            // 只取列信息，不取数据行
            String sql = "SELECT * FROM " + tableName + " LIMIT 0";

            // Any non-null db passes the instanceof test, so the query goes through the
            // instrumentation wrapper's rawQuery.
            cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, null)
                    : NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
            // getColumnIndex returns -1 for a name that is not among the cursor's columns, and a
            // null cursor also yields false.
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            // Any failure, such as a missing table, is only logged and leaves result false.
            // Callers therefore treat it as "column absent" and go on to ALTER a table that must
            // exist.
            Logger2.log("checkColumnExist", "exception:" + e);
        } finally {
            // Runs after both success and exception, so the cursor is closed on every path where
            // one was opened.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
