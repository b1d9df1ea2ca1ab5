/*
 * Stores violation records in a SQLite table named violation and maps its rows to ViolationModel
 * objects. Each read or write first gets the database from getDatabase, then calls it either
 * directly or, when it is a SQLiteDatabase, through NBSSQLiteInstrumentation. Query methods select
 * the same column set, move the cursor to its first row, and pass it to readAll or parseModel
 * before closing it in a finally block. The data methods are synchronized on this instance, so
 * calls on one DAO do not interleave, and insert's duplicate check and insert run as one step.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWindowAllocationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.obvivex.emmsdk.base.model.ViolationModel;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

import taurus.AppDbHelper;
import taurus.Logger2;
import taurus.ViolationDao;

public class ViolationDAOImpl extends BaseDAO<ViolationModel> implements ViolationDao {

    private static final String TAG = ViolationDAOImpl.class.getSimpleName();

    /**
     * Every query selects this column set. parseModel looks columns up by name, so their order
     * here does not matter, but status and app_stra_value must stay in it because parseModel reads
     * them without an index check.
     */
    private static final String[] COLUMNS_All = {"id", "violation_id", "condition_type", "condition_value",
            "condition_id", "process_strategy_id", "status", "app_stra_value"};

    /**
     * Delegates to parseModel, so a null or empty cursor gives null rather than a model.
     */
    @Override
    protected ViolationModel mapCursor(Cursor cursor) {
        return parseModel(cursor);
    }

    public ViolationDAOImpl(Context context) {
        super(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // condition_value is NOT NULL, so inserting a model with a null condition value fails and
        // insert returns -1. status has no default here, unlike the column added in onUpgrade.
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE violation")
                .append("(id INTEGER PRIMARY KEY")
                .append(",violation_id INTEGER")
                .append(",condition_type INTEGER")
                .append(",condition_id INTEGER")
                .append(",condition_value TEXT NOT NULL")
                .append(",process_strategy_id INTEGER")
                .append(",status INTEGER")
                .append(",app_stra_value TEXT")
                .append(")");
        // Failures are logged and not rethrown, so onCreate returns normally even if the table was
        // not created.
        try {
            String sql = sb.toString();
            // When db is a SQLiteDatabase the statement is routed through
            // NBSSQLiteInstrumentation; otherwise db is called directly. Every database call in
            // this class follows this pattern.
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db, sql);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "exception:" + e);
        }
    }

    /**
     * Versions below 100 recreate the table; columns missing from older tables are added.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rebuilding drops every stored row. clear passes 0 here, so it always takes this path.
        if (oldVersion < 100) {
            try {
                if(!(db instanceof  SQLiteDatabase)){
                    db.execSQL("DROP TABLE IF EXISTS violation");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db, "DROP TABLE IF EXISTS violation");
                }
            } catch (Exception e) {
                Logger2.error(TAG, "exception:" + e);
            }
            onCreate(db);
        }
        // After a rebuild both columns already exist, so these checks only add columns to older
        // tables kept from version 100 onward. Unlike the drop step, failures here are not caught
        // and reach the caller.
        if (!AppDbHelper.columnExists(db, "violation", "status")) {
            if(!(db instanceof  SQLiteDatabase)){
                db.execSQL("ALTER TABLE violation ADD COLUMN status integer default 0");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db, "ALTER TABLE violation ADD COLUMN status integer default 0");
            }
        }

        if(!AppDbHelper.columnExists(db, "violation", "app_stra_value")){
            if(!(db instanceof  SQLiteDatabase)){
                db.execSQL("ALTER TABLE violation ADD COLUMN app_stra_value TEXT");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db, "ALTER TABLE violation ADD COLUMN app_stra_value TEXT");
            }
        }
    }

    /**
     * Reads whatever row the cursor is on, so callers move it to the first row before calling. A
     * null or empty cursor yields null. Each of the first six columns is set only if the cursor
     * contains it.
     */
    protected synchronized ViolationModel parseModel(Cursor c) {
        if ((null == c) || (c.getCount() <= 0)) {
            return null;
        }
        ViolationModel model = new ViolationModel();
        int columnId = c.getColumnIndex("id");
        if (columnId >= 0) {
            model.setId(c.getInt(columnId));
        }
        int columnViolationId = c.getColumnIndex("violation_id");
        if (columnViolationId >= 0) {
            model.setViolation_id(c.getInt(columnViolationId));
        }
        int columnPolicyId = c.getColumnIndex("condition_type");
        if (columnPolicyId >= 0) {
            model.setCondition_type(c.getInt(columnPolicyId));
        }
        int columnReason = c.getColumnIndex("condition_value");
        if (columnReason >= 0) {
            model.setCondition_value(c.getString(columnReason));
        }
        int columncondition_id = c.getColumnIndex("condition_id");
        if (columncondition_id >= 0) {
            model.setCondition_id(c.getInt(columncondition_id));
        }
        int columnprocessstrategy_id = c.getColumnIndex("process_strategy_id");
        if (columnprocessstrategy_id >= 0) {
            model.setProcessstrategy_id(c.getInt(columnprocessstrategy_id));
        }
        // These two reads have no index check, so the cursor must include status and
        // app_stra_value, which COLUMNS_All does.
        model.setViolation_status(c.getInt(c.getColumnIndex("status")));
        model.setBlackAndWhiteList(c.getString(c.getColumnIndex("app_stra_value")));
        return model;
    }

    @Override
    public synchronized List<ViolationModel> listAll() {
        // Passes "id DESC" as the order, so the highest ids come first.
        return queryTable("violation", "id DESC", COLUMNS_All);
    }

    @Override
    public synchronized List<ViolationModel> listByType(int violationId) {
        // A non-positive id returns null without a query. Errors are not caught here and reach the
        // caller, unlike in listByStatus.
        if (violationId <= 0) {
            return null;
        }
        Cursor c = null;
        try {
            SQLiteDatabase db = getDatabase();
            if(!(db instanceof  SQLiteDatabase)){
                c = db.query("violation", COLUMNS_All, "violation_id=?",
                        new String[]{String.valueOf(violationId)}, null, null, null);
            } else {
                c = NBSSQLiteInstrumentation.query((SQLiteDatabase)db, "violation", COLUMNS_All, "violation_id=?",
                        new String[]{String.valueOf(violationId)}, null, null, null);
            }
            if(c !=null)
            c.moveToFirst();
            return readAll(c);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
    @Override
    public synchronized List<ViolationModel> listByTypeAndStatus( int conditionValue,int conditionId) {
        // condition_value is a TEXT column, so the int is bound as its decimal string. For
        // example, (3, 7) binds {"3", "7"} and matches rows whose condition_value is "3" and whose
        // condition_id is 7.
        if (conditionValue <= 0) {
            return null;
        }
        Cursor c = null;
        try {
            SQLiteDatabase db = getDatabase();
            if(!(db instanceof  SQLiteDatabase)){
                c = db.query("violation", COLUMNS_All, "condition_value=? and condition_id =? ",
                        new String[]{String.valueOf(conditionValue),String.valueOf(conditionId)}, null, null, null);
            } else {
                c = NBSSQLiteInstrumentation.query((SQLiteDatabase)db, "violation", COLUMNS_All, "condition_value=? and condition_id =? ",
                        new String[]{String.valueOf(conditionValue),String.valueOf(conditionId)}, null, null, null);
            }
            if(c !=null)
                c.moveToFirst();
            return readAll(c);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Lists all violations of the given condition id; returns null on any error.
     */
    @Override
    public synchronized List<ViolationModel> listByStatus(int conditionId) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getDatabase();
            if(!(db instanceof  SQLiteDatabase)){
                c = db.query("violation", COLUMNS_All, "condition_id =? ",
                        new String[]{String.valueOf(conditionId)}, null, null, null);
            } else {
                c = NBSSQLiteInstrumentation.query((SQLiteDatabase)db, "violation", COLUMNS_All, "condition_id =? ",
                        new String[]{String.valueOf(conditionId)}, null, null, null);
            }
            // The cursor is moved to its first row before readAll, in the same way as the other
            // list queries.
            if(c !=null)
                c.moveToFirst();
            return readAll(c);
        } catch (Exception e) {
            Logger2.error(TAG, "listByStatus exception:" + e);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public synchronized ViolationModel findByTypeAndId(int policyType, int violationId) {
        // policyType may be 0, but violationId must be positive.
        if (policyType < 0 || violationId <= 0) {
            return null;
        }
        Cursor c = null;
        try {
            SQLiteDatabase db = getDatabase();
            if(!(db instanceof  SQLiteDatabase)){
                c = db.query("violation", COLUMNS_All, "process_strategy_id=? and violation_id=?",
                        new String[]{String.valueOf(policyType), String.valueOf(violationId)}, null, null, null);
            } else {
                c = NBSSQLiteInstrumentation.query((SQLiteDatabase)db, "violation", COLUMNS_All, "process_strategy_id=? and violation_id=?",
                        new String[]{String.valueOf(policyType), String.valueOf(violationId)}, null, null, null);
            }
            if(c !=null)
                c.moveToFirst();
            // Only the first matching row is parsed, so other rows with the same pair are ignored.
            // When nothing matches, parseModel returns null.
            return parseModel(c);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public synchronized int insert(ViolationModel p) {
        if (null == p) {
            return -1;
        }
        // On a row with the same process_strategy_id and violation_id nothing is inserted and the
        // result is -1.
        if (findByTypeAndId(p.getProcessstrategy_id(), p.getViolation_id()) != null) {
            return -1;
        }
        // status is not written, so a new row takes the column default: NULL in a table made by
        // onCreate, or 0 where onUpgrade added the column.
        ContentValues cv = new ContentValues();
        cv.put("violation_id", p.getViolation_id());
        cv.put("condition_type", p.getCondition_type());
        cv.put("condition_id",p.getCondition_id());
        cv.put("condition_value", p.getCondition_value());
        cv.put("process_strategy_id", p.getProcessstrategy_id());
		cv.put("app_stra_value", p.getBlackAndWhiteList());
        long rowid = -1;
        SQLiteDatabase db = getDatabase();
        if(!(db instanceof  SQLiteDatabase)){
            rowid = db.insert("violation", null, cv);
        } else {
            rowid = NBSSQLiteInstrumentation.insert((SQLiteDatabase)db, "violation", null, cv);
        }
        // SQLiteDatabase.insert returns the new rowid, or -1 on failure. The cast keeps that -1,
        // so callers cannot tell a duplicate from a failed insert.
        return (int) rowid;
    }

    @Override
    public synchronized int update(ViolationModel p) {
        // Rows are matched by the primary key id, so the model must come from a read. A new model
        // with id 0 returns -1.
        if (null == p || p.getId() <= 0) {
            return -1;
        }
        ContentValues cv = new ContentValues();
        cv.put("violation_id", p.getViolation_id());
        cv.put("condition_type", p.getCondition_type());
        cv.put("condition_id",p.getCondition_id());
        cv.put("condition_value", p.getCondition_value());
        cv.put("process_strategy_id", p.getProcessstrategy_id());
        // app_stra_value is not written, so the stored list keeps the value given at insert.
        cv.put("status", p.getViolation_status());
        SQLiteDatabase db = getDatabase();
        String[] whereArgs = {"" + p.getId()};
        long rowid = -1;
        if(!(db instanceof  SQLiteDatabase)){
            rowid = db.update("violation", cv, "id=?", whereArgs);
        } else {
            rowid = NBSSQLiteInstrumentation.update((SQLiteDatabase)db, "violation", cv, "id=?", whereArgs);
        }
        // SQLiteDatabase.update returns the number of rows changed: 1 for an existing id, or 0 if
        // none matched.
        return (int) rowid;
    }

    /**
     * Deletes all rows with the given violation id; true if any row was removed.
     */
    @Override
    public synchronized boolean exists(int p) {
        // A non-positive id returns false without touching the database.
        if (p <= 0) {
            return false;
        }
        int count = 0;
        try {
            SQLiteDatabase db = getDatabase();
            if(!(db instanceof  SQLiteDatabase)){
                count = db.delete("violation", "violation_id=?",
                        new String[]{String.valueOf(p)});
            } else {
                count = NBSSQLiteInstrumentation.delete((SQLiteDatabase)db, "violation", "violation_id=?",
                        new String[]{String.valueOf(p)});
            }
        } catch (Exception e) {
            // A failure is logged and reported as false, the same result as when no row matched.
            Logger2.error(TAG, "exception:" + e);
            return false;
        }
        return count > 0;
    }

    @Override
    public synchronized void deleteAll() {

    }

    @Override
    public synchronized void clear() {
        SQLiteDatabase db = getDatabase();
        // An old version of 0 is below 100, so onUpgrade drops and recreates the table, removing
        // every row. The column checks then find both columns present and do nothing.
        onUpgrade(db, 0, 0);
    }
    /**
     * Lists violations of the given condition type, newest first; returns null on error.
     */
    @Override
    public synchronized List<ViolationModel> listByTime(int conditionType) {
        // list stays null when any Throwable is thrown, because each catch only logs it, so
        // callers must handle null.
        List<ViolationModel> list = null;
        Cursor c = null;
        try {
            SQLiteDatabase db = getDatabase();
            if(!(db instanceof  SQLiteDatabase)){
                c = db.query("violation", COLUMNS_All, "condition_type=?",
                        new String[]{String.valueOf(conditionType)}, null, null, "id desc ");
            } else {
                // Same filter and order as the direct branch: rows with the given condition_type,
                // highest id first.
                c = NBSSQLiteInstrumentation.query((SQLiteDatabase)db, "violation", COLUMNS_All, "condition_type=?",
                        new String[]{String.valueOf(conditionType)}, null, null, "id desc ");
            }
            if(c !=null)
                c.moveToFirst();
            list = readAll(c);
        } catch (SQLiteException e) {
            Logger2.warn(TAG, "findByConditionType exception:" + e);
        } catch (CursorWindowAllocationException e) {
            Logger2.warn(TAG, "findByConditionType Alloc exception:" + e);
        } catch (Throwable e) {
            Logger2.warn(TAG, "findByConditionType throw exception:" + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }
}
