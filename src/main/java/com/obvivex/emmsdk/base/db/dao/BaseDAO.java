/*
 * Shared base for the table DAOs: it keeps the Context, opens the writable database through
 * PluginRegistry.getHelper with AppDatabaseConfig.getInstance() on each call, and turns cursors
 * into lists. Subclasses supply mapCursor, which readRows calls once per row after positioning the
 * cursor itself.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

import taurus.AppDatabaseConfig;
import taurus.Logger2;
import taurus.PluginRegistry;

public abstract class BaseDAO<T> implements PluginRegistry.PluginEntry {

    private static final String logTag = BaseDAO.class.getSimpleName();

    private final Context context;

    public BaseDAO(Context context) {
        this.context = context;
    }

    protected SQLiteDatabase getDatabase() {
        // The helper is looked up again on every call; this class caches no database handle.
        return PluginRegistry.getHelper(context, AppDatabaseConfig.getInstance()).getWritableDatabase();
    }

    protected List<T> readAll(Cursor cursor) {
        return readRows(cursor, cursor.getCount());
    }

    /**
     * Starts at the first row and collects at most size rows, stopping early if the cursor runs
     * out; an empty cursor gives an empty list. Example: a 3-row cursor with size 3 makes three
     * mapCursor calls.
     */
    private List<T> readRows(Cursor cursor, int size) {
        List<T> collection = new ArrayList<>();
        cursor.moveToFirst();
        for (int pos = 0; !cursor.isAfterLast() && pos < size; pos++) {
            T support = mapCursor(cursor);
            collection.add(support);
            cursor.moveToNext();
        }
        return collection;
    }

    /**
     * Reads every row of tableName with no filter, limited to fields and sorted by orderBy; if
     * anything throws, the error is logged and null is returned.
     */
    protected List<T> queryTable(String tableName, String orderBy, String... fields) {
        Cursor cursor = null;
        List<T> collection = null;
        try {
            SQLiteDatabase db = getDatabase();
            if(!(db instanceof SQLiteDatabase)){
                cursor = db.query(tableName, fields, null, null, null, null, orderBy);
            }else{
                cursor = NBSSQLiteInstrumentation.query(
                        (SQLiteDatabase) db,
                        tableName,
                        fields,
                        null,
                        null,
                        null,
                        null,
                        orderBy);
            }
            collection = readAll(cursor);
        } catch (Exception ex) {
            Logger2.error(logTag, "exception:"+ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return collection;
    }

    /**
     * Converts the cursor's current row. readRows advances the cursor after each call, so an
     * implementation that moved it would skip rows.
     */
    protected abstract T mapCursor(Cursor cursor);
}
