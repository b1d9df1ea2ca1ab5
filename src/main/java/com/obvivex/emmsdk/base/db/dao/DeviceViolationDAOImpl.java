/*
 * Stores device-violation policies in the deviceviolation table, one row per type value, and
 * findByKey is the lookup every write starts from. insert and update each check for an existing
 * row with the model's type and hand off to the other when their case does not apply, so either
 * call acts as an upsert. readModel turns the current cursor row into a PushDeviceViolationModel
 * and also backs the inherited mapCursor hook. createTable and upgradeTable define the schema, and
 * upgradeTable may rebuild it from scratch.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushDeviceViolationModel;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import taurus.AppDbHelper;
import taurus.DeviceViolationDao;
import taurus.Logger2;

/**
 * device violation table
 */
public class DeviceViolationDAOImpl extends BaseDAO implements DeviceViolationDao {
    /**
     * Log tag for the errors caught in deleteAll, createTable and upgradeTable, taken from the
     * class's simple name.
     */
    private static final String logTag = DeviceViolationDAOImpl.class.getSimpleName();

    /**
     * Adapts readModel to the inherited hook that returns Object, so a null or empty cursor maps
     * to null.
     */
    @Override
    protected Object mapCursor(Cursor cursor) {
        return readModel(cursor);
    }

    public DeviceViolationDAOImpl(Context context) {
        super(context);
    }

    /**
     * Returns the first row whose type equals the argument. It returns null when the argument is
     * null or empty, in which case no query runs, or when no row matches. If several rows share a
     * type, only the first row the cursor yields is read.
     */
    @Override
    public PushDeviceViolationModel findByKey(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            // 查询字段
            String[] columns = new String[]{"flownum", "type", "name", "isGlobalPolicy", "bodyMD5",
                    "description", "rootSendAlarm", "rootClearData", "rootDestroyKey", "sysVerLowViolation",
                    "androidSysVerLowViolation", "androidSysVer", "windowsSysVerLowViolation", "windowsSysVer"};
            // 过滤字段
            String selection = "type" + "=?";
            // Binding type as a selection argument keeps it out of the SQL text, so its characters
            // are compared literally.
            String[] selectionArgs = new String[]{type};

            cursor = NBSSQLiteInstrumentation.query(db, "deviceviolation", columns, selection, selectionArgs, null, null, null);
            if (cursor != null) {
                // Moves the cursor onto the first row before readModel reads it. On an empty
                // result, readModel's count check returns null before any column is touched.
                cursor.moveToFirst();
            }
            // The model is fully copied out of the cursor here, so closing the cursor in the
            // finally block does not affect the returned object.
            return readModel(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Acts as an upsert keyed by type, and a null model gives -1. With no row for model.type, a
     * row is inserted and its row id is returned. Otherwise the call goes to update and returns
     * the number of rows changed. For example, a first insert of type "root" returns a row id, and
     * a second insert of "root" returns 1 when one row holds that type.
     */
    @Override
    public synchronized int insert(PushDeviceViolationModel model) {
        if (model == null) {
            return -1;
        }

        PushDeviceViolationModel act = this.findByKey(model.type);
        if (act == null) {
            ContentValues values = new ContentValues();
            values.put("flownum", model.flowNum);
            values.put("type", model.type);
            values.put("name", model.name);
            values.put("isGlobalPolicy", model.isGlobalPolicy);
            values.put("bodyMD5", model.bodyMD5);
            values.put("description", model.description);
            values.put("rootSendAlarm", model.rootSendAlarm);
            values.put("rootClearData", model.rootClearData);
            // The model's rootRemoteDestroy field goes into the rootDestroyKey column, and
            // readModel maps it back the same way, so both places must change together.
            values.put("rootDestroyKey", model.rootRemoteDestroy);
            values.put("sysVerLowViolation", model.sysVerLowViolation);
            values.put("androidSysVerLowViolation", model.androidSysVerLowViolation);
            values.put("androidSysVer", model.androidSysVer);
            values.put("windowsSysVerLowViolation", model.windowsSysVerLowViolation);
            values.put("windowsSysVer", model.windowsSysVer);

            SQLiteDatabase db = getDatabase();
            String sql = "deviceviolation";
            long id = NBSSQLiteInstrumentation.insert(db, sql, null, values);

            // The long row id is narrowed to int, so an id above Integer.MAX_VALUE would wrap.
            return (int) id;
        } else {
            return update(model);
        }
    }

    @Override
    public synchronized int update(PushDeviceViolationModel model) {
        if (model == null) {
            return -1;
        }
        PushDeviceViolationModel act = this.findByKey(model.type);
        if (act == null) {
            return this.insert(model);
        }
        ContentValues values = new ContentValues();
        values.put("flownum", model.flowNum);
        values.put("type", model.type);
        values.put("name", model.name);
        values.put("isGlobalPolicy", model.isGlobalPolicy);
        values.put("bodyMD5", model.bodyMD5);
        values.put("description", model.description);
        values.put("rootSendAlarm", model.rootSendAlarm);
        values.put("rootClearData", model.rootClearData);
        values.put("rootDestroyKey", model.rootRemoteDestroy);
        values.put("sysVerLowViolation", model.sysVerLowViolation);
        values.put("androidSysVerLowViolation", model.androidSysVerLowViolation);
        values.put("androidSysVer", model.androidSysVer);
        values.put("windowsSysVerLowViolation", model.windowsSysVerLowViolation);
        values.put("windowsSysVer", model.windowsSysVer);

        SQLiteDatabase db = getDatabase();
        String table = "deviceviolation";
        String whereClause = "type" + "=?";
        // Every column, including type, is rewritten in each row that holds this type, and the
        // count of those rows is returned.
        String whereArgs[] = {"" + model.type};

        return NBSSQLiteInstrumentation.update(db, table, values, whereClause, whereArgs);

    }

    /**
     * Removes every row and returns true only when at least one row was deleted. An already empty
     * table gives false, and so does any exception, which is logged.
     */
    public synchronized boolean deleteAll() {
        try {
            SQLiteDatabase db = getDatabase();
            int rows = NBSSQLiteInstrumentation.delete(db, "deviceviolation", null, null);
            return rows > 0;
        } catch (Exception e) {
            Logger2.error(logTag, "exception:" + e);
        }
        return false;
    }

    @Override
    public synchronized void clear() {

    }

    /**
     * Returns null for a null or empty cursor and otherwise reads the row the cursor is positioned
     * on. Each column is looked up by name and skipped when getColumnIndex gives -1, which leaves
     * that field at its default, so a cursor with fewer columns still yields a model.
     */
    protected synchronized PushDeviceViolationModel readModel(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) {
            return null;
        }

        PushDeviceViolationModel model = new PushDeviceViolationModel();

        int colum = -1;
        colum = cursor.getColumnIndex("flownum");
        if (colum >= 0) {
            model.flowNum = cursor.getString(colum);
        }
        colum = cursor.getColumnIndex("type");
        if (colum >= 0) {
            model.type = cursor.getString(colum);
        }
        colum = cursor.getColumnIndex("name");
        if (colum >= 0) {
            model.name = cursor.getString(colum);
        }
        colum = cursor.getColumnIndex("isGlobalPolicy");
        if (colum >= 0) {
            model.isGlobalPolicy = cursor.getString(colum);
        }
        colum = cursor.getColumnIndex("bodyMD5");
        if (colum >= 0) {
            model.bodyMD5 = cursor.getString(colum);
        }
        colum = cursor.getColumnIndex("description");
        if (colum >= 0) {
            model.description = cursor.getString(colum);
        }
        colum = cursor.getColumnIndex("rootSendAlarm");
        if (colum >= 0) {
            model.rootSendAlarm = cursor.getInt(colum);
        }
        colum = cursor.getColumnIndex("rootClearData");
        if (colum >= 0) {
            model.rootClearData = cursor.getInt(colum);
        }
        colum = cursor.getColumnIndex("rootDestroyKey");
        if (colum >= 0) {
            model.rootRemoteDestroy = cursor.getInt(colum);
        }
        colum = cursor.getColumnIndex("sysVerLowViolation");
        if (colum >= 0) {
            model.sysVerLowViolation = cursor.getInt(colum);
        }
        colum = cursor.getColumnIndex("androidSysVerLowViolation");
        if (colum >= 0) {
            model.androidSysVerLowViolation = cursor.getInt(colum);
        }
        colum = cursor.getColumnIndex("androidSysVer");
        if (colum >= 0) {
            model.androidSysVer = cursor.getString(colum);
        }
        colum = cursor.getColumnIndex("windowsSysVerLowViolation");
        if (colum >= 0) {
            model.windowsSysVerLowViolation = cursor.getInt(colum);
        }
        colum = cursor.getColumnIndex("windowsSysVer");
        if (colum >= 0) {
            model.windowsSysVer = cursor.getString(colum);
        }

        return model;
    }

    /**
     * The statement has no IF NOT EXISTS, so running it when the table exists makes execSQL throw,
     * and the catch below only logs that. The type column carries no unique constraint, so one row
     * per type depends on the lookups in insert and update.
     */
    @Override
    public void createTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE ").append("deviceviolation")
                .append("(").append("flownum").append(" TEXT,")
                .append("type").append(" TEXT,")
                .append("name").append(" TEXT,")
                .append("isGlobalPolicy").append(" TEXT,")
                .append("bodyMD5").append(" TEXT,")
                .append("description").append(" TEXT,")
                .append("rootSendAlarm").append(" INTEGER,")
                .append("rootClearData").append(" INTEGER,")
                .append("rootDestroyKey").append(" INTEGER,")
                .append("sysVerLowViolation").append(" INTEGER,")
                .append("androidSysVerLowViolation").append(" INTEGER,")
                .append("androidSysVer").append(" TEXT,")
                .append("windowsSysVerLowViolation").append(" INTEGER,")
                .append("windowsSysVer").append(" TEXT")
                .append(")");

        try {
            String exeSql = sb.toString();
            NBSSQLiteInstrumentation.execSQL(db, exeSql);

        } catch (Exception e) {
            Logger2.error(logTag, "exception:" + e);
        }
    }

    /**
     * Databases older than version 100 lose this table and all its rows, and createTable then
     * builds a fresh one. The bodyMD5 check runs on every upgrade. After a rebuild the column
     * already exists, so nothing happens. A table kept from version 100 or later that lacks
     * bodyMD5 gains it as TEXT. For example, 99 to 120 drops and recreates the table, while 105 to
     * 120 only adds bodyMD5 if it is missing. Unlike the drop and create steps, a failing ALTER is
     * not caught.
     */
    @Override
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 100) {
            // 判断版本号，删除重新建表
            try {
                String dropSql = "DROP TABLE IF EXISTS " + "deviceviolation";
                NBSSQLiteInstrumentation.execSQL(db, dropSql);
            } catch (Exception e) {
                Logger2.error(logTag, "exception:" + e);
            }

            createTable(db);
        }

        if (!AppDbHelper.columnExists(db, "deviceviolation", "bodyMD5")) // 缺少bodyMD5列时补上
        {
            StringBuilder sql = new StringBuilder();
            sql.append("ALTER TABLE ").append("deviceviolation")
                    .append(" ADD COLUMN ").append("bodyMD5").append(" TEXT");
            NBSSQLiteInstrumentation.execSQL(db, sql.toString());
        }
    }


}
