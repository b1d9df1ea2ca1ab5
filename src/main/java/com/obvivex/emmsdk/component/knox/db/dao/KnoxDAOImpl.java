/*
 * Keeps the package names of the container's apps in table knox_app. BaseDAO is typed on String,
 * so each row comes back as its bare PKG_NAME.
 */
package com.obvivex.emmsdk.component.knox.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvivex.emmsdk.base.db.dao.BaseDAO;

/**
 * The Knox container's table in nq_pineapple_app.db: the packages installed in the container.
 */
public class KnoxDAOImpl extends BaseDAO<String> {

    public KnoxDAOImpl(Context context) {
        super(context);
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run again on a database that already has the table, without
        // error.
        db.execSQL("CREATE TABLE IF NOT EXISTS knox_app (ID INTEGER PRIMARY KEY AUTOINCREMENT, PKG_NAME TEXT NOT NULL)");
    }

    @Override
    protected String mapCursor(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("PKG_NAME"));
    }
}
