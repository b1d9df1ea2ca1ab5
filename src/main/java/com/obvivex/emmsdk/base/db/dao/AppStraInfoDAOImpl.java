/*
 * Stores rows of the app_stra_info table, which link an app (package name, app id, version and
 * name) to a strategy through stra_id, stra_no and stra_type, and maps them to AppStraInfoModel
 * objects. Reads build a cursor over the shared columns array, position it and convert it with
 * readModel or BaseDAO.readAll, closing it in finally. insert sends models without a positive
 * primary key to insert2, which refuses a second row for the same (app_id, stra_id) pair, and
 * models with one to update. Statements run through NBSSQLiteInstrumentation for any non-null
 * handle, and clear empties the table by forcing the drop-and-recreate path of onUpgrade.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.AppStraInfoModel;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

import taurus.AppStraInfoDao;
import taurus.Logger2;

public class AppStraInfoDAOImpl extends BaseDAO<AppStraInfoModel> implements AppStraInfoDao {

    /**
     * Log entries from this class are tagged with the simple name of AppStraDAOImpl.
     */
    private static final String logTag = AppStraDAOImpl.class.getSimpleName();

    public AppStraInfoDAOImpl(Context context) {
        super(context);
    }

    @Override
    public void deleteAll() {

    }

    /**
     * Every query in this class selects these columns, so readModel finds each of them;
     * countByType fetches them only to count the rows.
     */
    private static final String[] columns = {"id",
            "stra_id",
            "stra_no",
            "stra_type",
            "pak_name",
            "app_id",
            "app_version",
            "app_name"};

    /**
     * Reads only the cursor's current row into a new model, or returns null for a null or empty
     * cursor; a column missing from the cursor is skipped and keeps the model's default.
     */
    protected AppStraInfoModel readModel(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            AppStraInfoModel mdl = new AppStraInfoModel();
            int col = cursor.getColumnIndex("id");
            if (col >= 0) {
                mdl.setId(cursor.getInt(col));
            }
            col = cursor.getColumnIndex("stra_id");
            if (col >= 0) {
                mdl.setStra_id(cursor.getInt(col));
            }
            col = cursor.getColumnIndex("stra_no");
            if (col >= 0) {
                mdl.setStra_no(cursor.getInt(col));
            }
            col = cursor.getColumnIndex("stra_type");
            if (col >= 0) {
                mdl.setStra_type(cursor.getInt(col));
            }
            col = cursor.getColumnIndex("pak_name");
            if (col >= 0) {
                mdl.setPak_name(cursor.getString(col));
            }
            col = cursor.getColumnIndex("app_id");
            if (col >= 0) {
                mdl.setApp_id(cursor.getInt(col));
            }
            col = cursor.getColumnIndex("app_version");
            if (col >= 0) {
                mdl.setApp_version(cursor.getString(col));
            }
            col = cursor.getColumnIndex("app_name");
            if (col >= 0) {
                mdl.setApp_name(cursor.getString(col));
            }
            return mdl;
        }
        return null;
    }

    @Override
    public List<AppStraInfoModel> listByPackageAndType(String pckg, int type) {
        // A null or empty package name, or a type of zero or below, yields null rather than an
        // empty list.
        if (TextUtils.isEmpty(pckg) || type <= 0) {
            return null;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            String[] args = {pckg, String.valueOf(type)};
            if(!(db instanceof SQLiteDatabase)){
                cursor = db.query("app_stra_info", columns, "pak_name=? and stra_type=?", args, null, null, null);
            }else{
                cursor = NBSSQLiteInstrumentation.query(
                        (SQLiteDatabase) db,
                        "app_stra_info",
                        columns,
                        "pak_name=? and stra_type=?",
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
    public List<AppStraInfoModel> listByTypeAndStatus(int type, int status) {
        if (type <= 0) {
            return null;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            String[] args = {String.valueOf(type), String.valueOf(status)};
            if(!(db instanceof SQLiteDatabase)){
                cursor = db.query("app_stra_info", columns, "stra_type=? and stra_no=?", args, null, null, null);
            }else{
                cursor = NBSSQLiteInstrumentation.query(
                        (SQLiteDatabase) db,
                        "app_stra_info",
                        columns,
                        "stra_type=? and stra_no=?",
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
    public List<AppStraInfoModel> listByStatus(int status) {
        if (status <= 0) {
            return null;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            String[] args = {String.valueOf(status)};
            if(!(db instanceof SQLiteDatabase)){
                cursor = db.query("app_stra_info", columns, "stra_no=?", args, null, null, null);
            }else{
                cursor = NBSSQLiteInstrumentation.query(
                        (SQLiteDatabase) db,
                        "app_stra_info",
                        columns,
                        "stra_no=?",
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
    public List<AppStraInfoModel> listByType(int type) {
        if (type <= 0) {
            return null;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            String[] args = {String.valueOf(type)};
            if(!(db instanceof SQLiteDatabase)){
                cursor = db.query("app_stra_info", columns, "stra_id=?", args, null, null, null);
            }else{
                cursor = NBSSQLiteInstrumentation.query(
                        (SQLiteDatabase) db,
                        "app_stra_info",
                        columns,
                        "stra_id=?",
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
    public int countByType(int type) {
        Cursor cursor = null;
        int count = 0;
        try {
            SQLiteDatabase db = getDatabase();
            String[] args = {String.valueOf(type)};
            if(!(db instanceof SQLiteDatabase)){
                cursor = db.query("app_stra_info", columns, "stra_type=?", args, null, null, null);
            }else{
                cursor = NBSSQLiteInstrumentation.query(
                        (SQLiteDatabase) db,
                        "app_stra_info",
                        columns,
                        "stra_type=?",
                        args,
                        null,
                        null,
                        null);
            }
            if (cursor != null) {
                count = cursor.getCount();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    @Override
    public AppStraInfoModel findByTypeAndId(int id, int type) {
        if (id <= 0) {
            return null;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            String[] args = {String.valueOf(id), String.valueOf(type)};
            if(!(db instanceof SQLiteDatabase)){
                cursor = db.query("app_stra_info", columns, "app_id=? and stra_id=?", args, null, null, null);
            }else{
                cursor = NBSSQLiteInstrumentation.query(
                        (SQLiteDatabase) db,
                        "app_stra_info",
                        columns,
                        "app_id=? and stra_id=?",
                        args,
                        null,
                        null,
                        null);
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
    public boolean insert(AppStraInfoModel info) {
        if (info == null) {
            return false;
        }
        boolean ret = false;
        try {
            if (info.getId() <= 0) {
                ret = insert2(info);
            } else {
                ret = update(info);
            }
        } catch (Exception ex) {
            Logger2.error(logTag, "exception:"+ex);
        }
        return ret;
    }


    /**
     * Returns false without writing when a row with the same app_id and stra_id already exists.
     * The primary key is not put in the values, so SQLite assigns it. SQLiteDatabase.insert
     * returns -1 on failure, for example when pak_name is null against its NOT NULL column, and
     * any row id from 0 up counts as success.
     */
    public boolean insert2(AppStraInfoModel info) {
        if (info == null) {
            return false;
        }
        AppStraInfoModel value = findByTypeAndId(info.getApp_id(), info.getStra_id());
        if (value != null) {
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("stra_id", info.getStra_id());
        cv.put("stra_no", info.getStra_no());
        cv.put("stra_type", info.getStra_type());
        cv.put("app_id", info.getApp_id());
        cv.put("pak_name", info.getPak_name());
        cv.put("app_version", info.getApp_version());
        cv.put("app_name", info.getApp_name());
        long ret = 0;
        SQLiteDatabase db = getDatabase();
        if(!(db instanceof SQLiteDatabase)){
            ret = db.insert("app_stra_info", null, cv);
        }else{
            ret = NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, "app_stra_info", null, cv);
        }
        if (ret > -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Overwrites every column of the row with this primary key. Any non-negative count counts as
     * success, so an id with no matching row (count 0) still returns true.
     */
    public boolean update(AppStraInfoModel info) {
        if (info == null || info.getId() <= 0) {
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("stra_id", info.getStra_id());
        cv.put("stra_no", info.getStra_no());
        cv.put("stra_type", info.getStra_type());
        cv.put("app_id", info.getApp_id());
        cv.put("pak_name", info.getPak_name());
        cv.put("app_version", info.getApp_version());
        cv.put("app_name", info.getApp_name());
        int ret =0;
        SQLiteDatabase db = getDatabase();
        if(!(db instanceof SQLiteDatabase)){
            ret = db.update("app_stra_info", cv, "id=?", new String[]{"" + info.getId()});
        }else{
            ret = NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "app_stra_info", cv, "id=?", new String[]{"" + info.getId()});
        }
        if (ret < 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean existsByType(int type) {
        if (type <= 0) {
            return false;
        }
        int ret;
        try {
            SQLiteDatabase db = getDatabase();
            String[] args = {String.valueOf(type)};
            if(!(db instanceof SQLiteDatabase)){
                ret = db.delete("app_stra_info", "stra_no=?", args);
            }else{
                ret =  NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "app_stra_info", "stra_no=?", args);
            }
        } catch (Exception ex) {
            Logger2.error(logTag, "exception:"+ex);
            ret = -1;
        }
        if (ret > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void clear() {
        // Version 0 is below 100, so onUpgrade drops and recreates app_stra_info, leaving it
        // empty.
        onUpgrade(getDatabase(),0,0);
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        StringBuilder s = new StringBuilder();
        // Plain CREATE TABLE: if app_stra_info already exists the statement throws and is only
        // logged. pak_name is NOT NULL, so inserts without a package name fail.
        s.append("CREATE TABLE app_stra_info");
        s.append("(id INTEGER PRIMARY KEY");
        s.append(",stra_id INTEGER");
        s.append(",stra_no INTEGER");
        s.append(",stra_type INTEGER");
        s.append(",app_id INTEGER");
        s.append(",pak_name TEXT NOT NULL");
        s.append(",app_version TEXT");
        s.append(",app_name TEXT");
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
       if(currentVersion < 100) {
            try {
                if(!(db instanceof SQLiteDatabase)){
                    db.execSQL("DROP TABLE IF EXISTS app_stra_info");
                }else{
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DROP TABLE IF EXISTS app_stra_info");
                }
            } catch (Exception ex) {
                Logger2.error(logTag, "exception:"+ex);
            }
            // Runs even when the drop failed and was logged; createTable catches and logs its own
            // errors.
            createTable(db);
        }
    }

    @Override
    protected AppStraInfoModel mapCursor(Cursor cursor) {
        return readModel(cursor);
    }
}
