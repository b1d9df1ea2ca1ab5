/*
 * Persists process-strategy rows in the process_strategy SQLite table and maps them to
 * ProcessStrategyModel objects. createTable builds the schema, upgradeTable either rebuilds it or
 * adds missing columns, and clear reuses the rebuild path to empty the table. Writes go through
 * insert, which picks insertRow or update by the model's id, plus narrow updates of status and
 * planned time. Reads return lists filtered by violation_id or by status. Every database call goes
 * through the NBSSQLiteInstrumentation wrapper when db is a SQLiteDatabase, and most methods
 * synchronize on this DAO instance.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.ProcessStrategyModel;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

import taurus.AppDbHelper;
import taurus.Logger2;
import taurus.ProcessStrategyDao;

public class ProcessStrategyDAOImpl extends BaseDAO implements ProcessStrategyDao {

    private static final String logTag = ProcessStrategyDAOImpl.class.getName();

    public ProcessStrategyDAOImpl(Context context) {
        super(context);
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // The column names built here are repeated as literals in cursorToModel, insertRow,
        // update, updateTime and both query column lists, including the spelling
        // procress_plan_exe_time, so a rename must change all of them together.
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE process_strategy(");
        sb.append("id INTEGER PRIMARY KEY");
        sb.append(",violation_id INTEGER");
        sb.append(",process_strategy_id INTEGER");
        sb.append(",process_action_id INTEGER");
        sb.append(",process_delay_time INTEGER");
        sb.append(",process_value TEXT");
        sb.append(",lock_screen_pwd TEXT");
        sb.append(",process_status INTEGER");
        // A REAL column that insertRow and updateTime fill from a long and cursorToModel reads
        // back with getLong.
        sb.append(",procress_plan_exe_time REAL");
        sb.append(")");
        try {
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sb.toString());
            } else {
                db.execSQL(sb.toString());
            }
        } catch (Exception e) {
            // Failures are only logged, so a caller of createTable cannot tell whether the table
            // now exists.
            Logger2.error(logTag, "exception:" + e);
        }
    }

    @Override
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version below 100 rebuilds the table from scratch and discards all stored rows;
        // clear relies on this by passing 0. The early return skips the lock_screen_pwd check
        // because createTable already includes that column.
        if (oldVersion < 100) {
            try {
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DROP TABLE IF EXISTS process_strategy");
                } else {
                    db.execSQL("DROP TABLE IF EXISTS process_strategy");
                }
            } catch (Exception e) {
                Logger2.error(logTag, "exception:" + e);
                Logger2.logException(logTag, e);
            }
            createTable(db);
            return;
        }else if (!AppDbHelper.columnExists(db,"process_strategy","procress_plan_exe_time")) {
            try {
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE process_strategy add procress_plan_exe_time REAL");
                } else {
                    db.execSQL("ALTER TABLE process_strategy add procress_plan_exe_time REAL");
                }
            } catch (SQLException e) {
                Logger2.error(logTag, "exception:" + e);
                Logger2.logException(logTag, e);
            }
        }
        /*缺少lock_screen_pwd列时补上*/
        if(!AppDbHelper.columnExists(db,"process_strategy","lock_screen_pwd")){
            if (db instanceof  SQLiteDatabase){
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db,"ALTER TABLE process_strategy ADD COLUMN lock_screen_pwd TEXT");
            }else {
                db.execSQL("ALTER TABLE process_strategy ADD COLUMN lock_screen_pwd TEXT");
            }
        }
    }

    /**
     * Reads only the row the cursor currently points at, so callers must position it first; the
     * query methods call moveToFirst. Returns null for a null or empty cursor. A column absent
     * from the projection is skipped, which leaves the model's default for that field.
     */
    protected synchronized ProcessStrategyModel cursorToModel(Cursor cursor) {
        if (null != cursor && cursor.getCount() > 0) {
            ProcessStrategyModel processStrategyModel = new ProcessStrategyModel();
            int nColumnIndex;
            nColumnIndex = cursor.getColumnIndex("id");
            if (nColumnIndex >= 0)
                processStrategyModel.setId(cursor.getInt(nColumnIndex));
            nColumnIndex = cursor.getColumnIndex("violation_id");
            if (nColumnIndex >= 0)
                processStrategyModel.setViolation_id(cursor.getInt(nColumnIndex));
            nColumnIndex = cursor.getColumnIndex("process_strategy_id");
            if (nColumnIndex >= 0)
                processStrategyModel.setProcess_strategy_id(cursor.getInt(nColumnIndex));
            nColumnIndex = cursor.getColumnIndex("process_action_id");
            if (nColumnIndex >= 0)
                processStrategyModel.setProcess_action_id(cursor.getInt(nColumnIndex));
            nColumnIndex = cursor.getColumnIndex("process_delay_time");
            if (nColumnIndex >= 0)
                processStrategyModel.setProcess_delay_time(cursor.getInt(nColumnIndex));
            nColumnIndex = cursor.getColumnIndex("process_value");
            if (nColumnIndex >= 0)
                processStrategyModel.setProcess_value(cursor.getString(nColumnIndex));
            nColumnIndex = cursor.getColumnIndex("process_status");
            if (nColumnIndex >= 0)
                processStrategyModel.setProcess_status(cursor.getInt(nColumnIndex));
            nColumnIndex = cursor.getColumnIndex("procress_plan_exe_time");
            if (nColumnIndex >= 0)
                processStrategyModel.setProcess_plan_exe_time(cursor.getLong(nColumnIndex));
            nColumnIndex = cursor.getColumnIndex("lock_screen_pwd");
            if (nColumnIndex >= 0)
                processStrategyModel.setLockScreenPwd(cursor.getString(nColumnIndex));
            return processStrategyModel;
        }
        return null;
    }

    @Override
    public synchronized int insert(ProcessStrategyModel model) {
        int returnID = -1;
        if (null == model) {
            return returnID;
        }
        try {
            if (model.getId() <= 0) {
                returnID = insertRow(model);
            } else {
                returnID = update(model);
            }
        } catch (Exception e) {
            Logger2.error(logTag, "exception:" + e);
        }
        return returnID;
    }

    public synchronized int insertRow(ProcessStrategyModel model) {
        if (null == model) {
            return -1;
        } else {
            int returnID = -1;
            // id is left out so that SQLite assigns it as the INTEGER PRIMARY KEY. The returned
            // row id is cast from long to int, and -1 signals a failed insert.
            ContentValues values = new ContentValues();
            values.put("violation_id", model.getViolation_id());
            values.put("process_strategy_id", model.getProcess_strategy_id());
            values.put("process_action_id", model.getProcess_action_id());
            values.put("process_delay_time", model.getProcess_delay_time());
            values.put("process_value", model.getProcess_value());
            values.put("process_status", model.getProcess_status());
            values.put("procress_plan_exe_time", model.getProcess_plan_exe_time());
            // An empty or null password leaves lock_screen_pwd NULL instead of storing an empty
            // string.
            if (!TextUtils.isEmpty(model.getLockScreenPwd())) {
                values.put("lock_screen_pwd", model.getLockScreenPwd());
            }
            SQLiteDatabase db = getDatabase();
            if (db instanceof SQLiteDatabase) {
                returnID = (int) NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, "process_strategy", null,
                        values);
            } else {
                returnID = (int) db.insert("process_strategy", null, values);
            }
            return returnID;
        }

    }

    @Override
    public synchronized void deleteAll() {

    }

    /**
     * Returns the number of rows changed, not an id. -1 means the model was null or had no
     * positive id, and in that case no database call is made.
     */
    public synchronized int update(ProcessStrategyModel model) {
        if (null == model || model.getId() <= 0) {
            return -1;
        }
        int returnID = -1;
        ContentValues values = new ContentValues();
        // process_strategy_id is not written, so an update keeps the stored value even if the
        // model's value differs.
        values.put("violation_id", model.getViolation_id());
        values.put("process_action_id", model.getProcess_action_id());
        values.put("process_delay_time", model.getProcess_delay_time());
        values.put("process_value", model.getProcess_value());
        values.put("process_status", model.getProcess_status());
        values.put("procress_plan_exe_time", model.getProcess_plan_exe_time());
        // An empty password keeps the stored lock_screen_pwd instead of clearing it.
        if (!TextUtils.isEmpty(model.getLockScreenPwd())) {
            values.put("lock_screen_pwd", model.getLockScreenPwd());
        }
        SQLiteDatabase db = getDatabase();
        String[] selectArgs = new String[1];
        selectArgs[0] = model.getId() + "";
        if (db instanceof SQLiteDatabase) {
            returnID = NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "process_strategy", values, "id=?",
                    selectArgs);
        } else {
            returnID = db.update("process_strategy", values, "id=?", selectArgs);
        }
        return returnID;
    }

    // 按violation_id删除记录，返回是否有记录被删除
    @Override
    public boolean exists(int violation_id) {
        // The deleted row count decides the result: 3 deleted rows give true, none gives false.
        synchronized (this) {
            int result = 0;
            SQLiteDatabase db = getDatabase();
            String[] selectArgs = new String[1];
            selectArgs[0] = String.valueOf(violation_id);
            if (db instanceof SQLiteDatabase) {
                result = NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "process_strategy",
                        "violation_id=?", selectArgs);
            } else {
                result = db.delete("process_strategy", "violation_id=?", selectArgs);
            }
            return result > 0;
        }
    }

    @Override
    public synchronized void clear() {
        // Passing oldVersion 0 takes the rebuild branch of upgradeTable, so clearing drops and
        // recreates the table rather than deleting rows.
        upgradeTable(getDatabase(), 0, 0);
    }

    @Override
    public synchronized void updateStatus(int id, int process_status) {
        ContentValues values = new ContentValues();
        values.put("process_status", process_status);
        SQLiteDatabase db = getDatabase();
        String[] whereArgs = new String[1];
        whereArgs[0] = String.valueOf(id);
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "process_strategy", values, "id=?", whereArgs);
        } else {
            db.update("process_strategy", values, "id=?", whereArgs);
        }
    }

    @Override
    public void updateTime(int processStragetyId, long processPlanExeTime) {
        ContentValues values = new ContentValues();
        values.put("procress_plan_exe_time", processPlanExeTime);
        SQLiteDatabase db = getDatabase();
        String[] whereArgs = new String[1];
        whereArgs[0] = String.valueOf(processStragetyId);
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "process_strategy", values, "id=?", whereArgs);
        } else {
            db.update("process_strategy", values, "id=?", whereArgs);
        }
    }

    @Override
    public synchronized List<ProcessStrategyModel> listByType(int violation_id) {
        List<ProcessStrategyModel> list;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            String[] columns = new String[]{"id", "violation_id", "process_strategy_id", "process_action_id",
                    "process_delay_time", "process_value", "process_status", "procress_plan_exe_time", "lock_screen_pwd"};
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(violation_id);
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "process_strategy", columns,
                        "violation_id=?", selectionArgs, null, null, null);
            } else {
                cursor = db.query("process_strategy", columns, "violation_id=?",
                        selectionArgs, null, null, null);
            }
            // Positions the cursor on its first row before readAll. The finally block closes the
            // cursor even if the query or readAll throws.
            if (null != cursor) {
                cursor.moveToFirst();
            }
            list = readAll(cursor);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public synchronized List<ProcessStrategyModel> listByStatus(int status) {
        List<ProcessStrategyModel> list;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            String[] columns = new String[]{"id", "violation_id", "process_strategy_id", "process_action_id",
                    "process_delay_time", "process_value", "process_status", "procress_plan_exe_time", "lock_screen_pwd"};
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(status);
            // Rows come back with the largest id first.
            String orderBy = "id DESC";
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "process_strategy", columns,
                        "process_status=?", selectionArgs, null, null, orderBy);
            } else {
                cursor = db.query("process_strategy", columns, "process_status=?",
                        selectionArgs, null, null, orderBy);
            }
            if (null != cursor) {
                cursor.moveToFirst();
            }
            list = readAll(cursor);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    protected Object mapCursor(Cursor cursor) {
        return cursorToModel(cursor);
    }
}
