/*
 * Keeps a table of package entries, push_appli_info, holding an id, a package name and a status,
 * and maps its rows to AppInfoModel. Ids come from the caller: insert looks the id up with
 * queryById, then either inserts a new row with that id or rewrites the existing row through
 * exists. Lookups by id or by package name return one model or null. clear and upgradeTable share
 * the drop-and-recreate path.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.AppInfoModel;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import taurus.AppInfoDao;
import taurus.Logger2;

public class PushAppInfoDAOImpl extends BaseDAO implements AppInfoDao {
    private static final String logTag = PushAppInfoDAOImpl.class.getSimpleName();

    public PushAppInfoDAOImpl(Context context) {
        super(context);
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE push_appli_info(");
        builder.append("id INTEGER PRIMARY KEY");
        // pakname is NOT NULL, so insertRow with a null package name fails and returns false. No
        // uniqueness constraint is placed on pakname.
        builder.append(",pakname TEXT NOT NULL");
        builder.append(",status INTEGER");
        builder.append(")");
        try {
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, builder.toString());
            } else {
                db.execSQL(builder.toString());
            }
        } catch (Exception e) {
            Logger2.error(logTag, "exception:" + e);
        }
    }

    @Override
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Below version 100 the table is dropped and rebuilt, losing all rows; later versions
        // leave it untouched.
        if (oldVersion < 100) {
            try {
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db,
                            "DROP TABLE IF EXISTS push_appli_info");
                } else {
                    db.execSQL("DROP TABLE IF EXISTS push_appli_info");
                }
            } catch (Exception e) {
                Logger2.error(logTag, "exception:" + e);
            }
            createTable(db);
        }
    }

    @Override
    protected Object mapCursor(Cursor cursor) {
        return cursorToModel(cursor);
    }

    /**
     * Maps the cursor's current row, which the caller must have positioned, and returns null for a
     * null or empty cursor. The status column lands in the model's S_class field, the same field
     * that insertRow and exists write back.
     */
    protected AppInfoModel cursorToModel(Cursor cursor) {
        if (null != cursor && cursor.getCount() > 0) {
            AppInfoModel appInfoModel = new AppInfoModel();
            int nColumnIndex;
            nColumnIndex = cursor.getColumnIndex("id");
            if (nColumnIndex >= 0) {
                appInfoModel.setId(cursor.getInt(nColumnIndex));
            }
            nColumnIndex = cursor.getColumnIndex("pakname");
            if (nColumnIndex >= 0) {
                appInfoModel.setPakname(cursor.getString(nColumnIndex));
            }
            nColumnIndex = cursor.getColumnIndex("status");
            if (nColumnIndex >= 0) {
                appInfoModel.setS_class(cursor.getInt(nColumnIndex));
            }
            return appInfoModel;
        }
        return null;
    }

    /**
     * Returns the row with this id, or null when none exists. The cursor is closed in finally only
     * after the model has been built from it.
     */
    public AppInfoModel queryById(int id) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            String[] colums = new String[]{"id", "pakname", "status"};
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(id);
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "push_appli_info", colums, "id=?", selectionArgs,
                        null, null, null);
            } else {
                cursor = db.query("push_appli_info", colums, "id=?", selectionArgs,
                        null, null, null);
            }
            if (null != cursor) {
                cursor.moveToFirst();
            }
            return cursorToModel(cursor);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    @Override
    public AppInfoModel findByPackage(String pkgName) {
        Cursor cursor = null;
        // A null or empty name returns null without touching the database.
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        try {
            SQLiteDatabase db = getDatabase();
            String[] colums = new String[]{"id", "pakname", "status"};
            String[] selectionArgs = new String[1];
            selectionArgs[0] = pkgName;
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "push_appli_info", colums, "pakname=?", selectionArgs,
                        null, null, null);
            } else {
                cursor = db.query("push_appli_info", colums, "pakname=?", selectionArgs,
                        null, null, null);
            }
            if (null != cursor) {
                cursor.moveToFirst();
            }
            // Because pakname is not unique, several rows may match; only the row the cursor lands
            // on first is returned.
            return cursorToModel(cursor);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean insert(AppInfoModel model) {
        try {
            if (null == model) {
                return false;
            } else {
                if (model.getId() > 0) {
                    AppInfoModel existZtempInfoModel = queryById(model.getId());
                    if (null == existZtempInfoModel) {
                        return insertRow(model);
                    } else {
                        return exists(model);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(logTag, "exception:" + e);
        }
        return false;
    }

    public boolean insertRow(AppInfoModel model) {
        if (null == model) {
            return false;
        } else {
            long id;
            ContentValues values = new ContentValues();
            // The caller's id is written explicitly, so inserting an id that already exists fails
            // and insert reports false.
            values.put("id", model.getId());
            values.put("pakname", model.getPakname());
            values.put("status", model.getS_class());
            SQLiteDatabase db = getDatabase();
            if (db instanceof SQLiteDatabase) {
                id = NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, "push_appli_info", null, values);
            } else {
                id = db.insert("push_appli_info", null, values);
            }
            return id > -1;
        }

    }

    @Override
    public void deleteAll() {

    }

    // 按id更新记录
    @Override
    public boolean exists(AppInfoModel model) {
        // The update's row count decides the result, and any count of 0 or more counts as success,
        // so an id with no row still returns true.
        if (null == model || model.getId() <= 0) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("pakname", model.getPakname());
        values.put("status", model.getS_class());
        SQLiteDatabase db = getDatabase();
        String[] whereArgs = new String[1];
        whereArgs[0] = model.getId() + "";
        int id;
        if (db instanceof SQLiteDatabase) {
            id = NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "push_appli_info", values, "id=?",
                    whereArgs);
        } else {
            id = db.update("push_appli_info", values, "id=?", whereArgs);
        }
        if (id >= 0) {
            return true;
        }
        return false;
    }

    @Override
    public void clear() {
        upgradeTable(getDatabase(), 0, 0);
    }

}
