/*
 * Stores rows of the app_stra table, each holding a strategy number, name and type, and maps them
 * to AppStraModel objects. Every statement goes through the handle from BaseDAO.getDatabase(), and
 * any non-null handle passes the instanceof test, so the SQL runs through NBSSQLiteInstrumentation
 * rather than on the handle directly. Lookups build a cursor, position it on the first row and
 * pass it to readModel or BaseDAO.readAll, which calls back through mapCursor; the cursor is
 * closed in finally. insert acts as an upsert keyed on the (stra_no, stra_type) pair, and clear
 * empties the table by forcing the drop-and-recreate path of onUpgrade.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvivex.emmsdk.base.model.AppStraModel;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

import taurus.AppStraDao;
import taurus.Logger2;

public class AppStraDAOImpl extends BaseDAO<AppStraModel> implements AppStraDao {

    /**
     * Tag passed to Logger2 when creating or dropping the table throws.
     */
    private static final String logTag = AppStraDAOImpl.class.getSimpleName();

    public AppStraDAOImpl(Context context) {
        super(context);
    }

    @Override
    public void deleteAll() {

    }

    /**
     * Builds one model from the cursor's current row only, so the caller must have positioned the
     * cursor; a null or empty cursor gives null. Each column is looked up by name and skipped when
     * absent (index -1), so a query that selects fewer columns leaves those fields at the model's
     * defaults.
     */
    protected AppStraModel readModel(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            AppStraModel mdl = new AppStraModel();
            int col = cursor.getColumnIndex("id");
            if (col >= 0) {
                mdl.setId(cursor.getInt(col));
            }
            col = cursor.getColumnIndex("stra_no");
            if (col >= 0) {
                mdl.setStra_no(cursor.getInt(col));
            }
            col = cursor.getColumnIndex("stra_name");
            if (col >= 0) {
                mdl.setStra_name(cursor.getString(col));
            }
            col = cursor.getColumnIndex("stra_type");
            if (col >= 0) {
                mdl.setStra_type(cursor.getInt(col));
            }
            return mdl;
        }
        return null;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        StringBuilder s = new StringBuilder();
        // Plain CREATE TABLE with no IF NOT EXISTS: running it while app_stra already exists
        // throws, and the catch below only logs it.
        s.append("CREATE TABLE app_stra");
        s.append("(id INTEGER PRIMARY KEY");
        s.append(",stra_no INTEGER");
        s.append(",stra_name TEXT");
        s.append(",stra_type INTEGER");
        s.append(")");

        try {
            String sql = s.toString();
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(sql);
            }else{
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
            }
        } catch (Exception ex) {
            Logger2.error(logTag, "exception:"+ex);
        }
    }

    // Drops and recreates the table when coming from a version below 100
    @Override
    public void onUpgrade(SQLiteDatabase db, int currentVersion, int latestVersion) {
        if(currentVersion<100) {
            try {
                if(!(db instanceof SQLiteDatabase)){
                    db.execSQL("DROP TABLE IF EXISTS app_stra");
                }else{
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DROP TABLE IF EXISTS app_stra");
                }
            } catch (Exception ex) {
                Logger2.error(logTag, "exception:"+ex);
            }
            // Runs even when the drop threw and was only logged; in that case the CREATE meets an
            // existing table, and that error is caught and logged inside createTable.
            createTable(db);
        }
    }

    @Override
    public List<AppStraModel> listByType(int type) {
        // A type of zero or below yields null, not an empty list, so callers must check for null.
        if (type <= 0) {
            return null;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            String[] columns = {"id", "stra_no","stra_name","stra_type"};
            String[] args = {String.valueOf(type)};
            if(!(db instanceof SQLiteDatabase)){
                cursor = db.query("app_stra", columns, "stra_type=?", args, null, null, null);
            }else{
                cursor = NBSSQLiteInstrumentation.query(
                        (SQLiteDatabase) db,
                        "app_stra",
                        columns,
                        "stra_type=?",
                        args,
                        null,
                        null,
                        null);
            }
            if (cursor != null) {
                cursor.moveToFirst();
            }
            return readAll(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public AppStraModel findByTypeAndId(int id, int type) {
        if (type <= 0 || id <= 0) {
            return null;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            String[] columns = {
                    "id",
                    "stra_no",
                    "stra_name",
                    "stra_type"};
            String[] args = {String.valueOf(type), String.valueOf(id)};
            if(!(db instanceof SQLiteDatabase)){
                cursor = db.query("app_stra", columns, "stra_type=? and stra_no=?", args, null, null, null);
            }else{
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "app_stra", columns, "stra_type=? and stra_no=?", args, null, null, null);
            }
            if (cursor != null) {
                cursor.moveToFirst();
            }
            return readModel(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public int insert(AppStraModel info) {
        if (info == null) {
            return -1;
        }
        AppStraModel found = findByTypeAndId(info.getStra_no(), info.getStra_type());
        if (found != null) {
            ContentValues cv = new ContentValues();
            cv.put("stra_no", info.getStra_no());
            cv.put("stra_name", info.getStra_name());
            cv.put("stra_type", info.getStra_type());
            SQLiteDatabase db = getDatabase();
            // Returns the id of the row updated, or -1 when the update fails.
            String[] args = {"" + info.getStra_no(), "" + info.getStra_type()};
            if(!(db instanceof SQLiteDatabase)){
                return db.update("app_stra", cv, "stra_no=? and stra_type=?", args) > 0 ? found.getId() : -1;
            }else{
                return NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "app_stra", cv, "stra_no=? and stra_type=?", args) > 0 ? found.getId() : -1;
            }
        } else {
            ContentValues cv = new ContentValues();
            cv.put("stra_no", info.getStra_no());
            cv.put("stra_name", info.getStra_name());
            cv.put("stra_type", info.getStra_type());
            SQLiteDatabase db = getDatabase();
            long ret = 0;
            if(!(db instanceof SQLiteDatabase)){
                ret = db.insert("app_stra", null, cv);
            }else{
                ret = NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, "app_stra", null, cv);
            }
            // SQLiteDatabase.insert returns the new row id as a long, or -1 on error; the value is
            // narrowed to int here.
            return (int) ret;
        }
    }

    @Override
    public boolean delete(AppStraModel info) {
        if (info == null) {
            return false;
        }
        // Only a model with a positive primary key can be deleted; one never stored (id 0) returns
        // false without touching the database.
        if (info.getId() > 0) {
            return deleteById(info.getId());
        } else {
            return false;
        }
    }

    public boolean deleteById(int id) {
        SQLiteDatabase db = getDatabase();
        String[] args = {String.valueOf(id)};
        int ret = 0;
        if(!(db instanceof SQLiteDatabase)){
            ret = db.delete("app_stra", "id=?", args);
        }else{
            ret =  NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "app_stra", "id=?", args);
        }
        // True only when at least one row with this primary key was removed; an id with no row
        // deletes 0 rows and gives false.
        if (ret > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void clear() {
        // Version 0 is below 100, so onUpgrade drops and recreates app_stra, leaving it empty.
        onUpgrade(getDatabase(),0,0);
    }

    @Override
    protected AppStraModel mapCursor(Cursor cursor) {
        return readModel(cursor);
    }
}
