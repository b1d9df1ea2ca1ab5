/*
 * Keeps the pages' cache rows in a SQLite table keyed by domain, biz type and corp id, through one
 * instance created on first use. replace writes a whole row over any row with the same key, query
 * reads its data and expiry back, and delete removes it; all three build the key with keyOf. No
 * expiry check is made here, so query returns the stored mExpireTime as it is.
 */
package com.alibaba.lightapp.runtime.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import taurus.ServiceRegistry;

/**
 * The pages' saved data in a local database, one row per host, biz type and corp.
 */
public class RuntimeCacheDs {
    private static final String TABLE = "runtime_cache";
    private static final String WHERE = "domain = ? AND biz_type = ? AND corp_id = ?";
    private static RuntimeCacheDs sInstance;

    private final SQLiteOpenHelper mHelper;

    private RuntimeCacheDs(Context context) {
        mHelper = new SQLiteOpenHelper(context, "runtime_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (domain TEXT NOT NULL, biz_type TEXT NOT NULL, "
                        + "corp_id TEXT NOT NULL, data TEXT, expire_time INTEGER, "
                        + "PRIMARY KEY (domain, biz_type, corp_id))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Synchronized so that concurrent first calls still share one instance.
     */
    public static synchronized RuntimeCacheDs getInstance() {
        if (sInstance == null) {
            sInstance = new RuntimeCacheDs(ServiceRegistry.getInstance().getContext());
        }
        return sInstance;
    }

    private static String[] keyOf(RuntimeCacheObject co) {
        // String.valueOf turns a null field into the text "null", so a null part still passes NOT
        // NULL and matches the same row on later look-ups.
        return new String[]{String.valueOf(co.mDomain), String.valueOf(co.mBizType), String.valueOf(co.mCorpId)};
    }

    /** Writes the row in place of any with the same key; the row id, or -1 on failure. */
    public long replace(RuntimeCacheObject co) {
        String[] key = keyOf(co);
        ContentValues values = new ContentValues();
        values.put("domain", key[0]);
        values.put("biz_type", key[1]);
        values.put("corp_id", key[2]);
        values.put("data", co.mData);
        values.put("expire_time", co.mExpireTime);
        try {
            // SQLite replace deletes the row with the same key and then inserts, and an error
            // gives -1 instead of an exception.
            return mHelper.getWritableDatabase().replace(TABLE, null, values);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public void delete(RuntimeCacheObject co) {
        if (co != null) {
            // Unlike replace, a database error here reaches the caller.
            mHelper.getWritableDatabase().delete(TABLE, WHERE, keyOf(co));
        }
    }

    /** The saved row with the object's key, or null. */
    public RuntimeCacheObject query(RuntimeCacheObject co) {
        if (co == null) {
            return null;
        }
        try (Cursor c = mHelper.getReadableDatabase().query(TABLE, new String[]{"data", "expire_time"}, WHERE,
                keyOf(co), null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            // The key fields come from the argument, while data and expiry come from the two
            // columns in the order they were asked for.
            RuntimeCacheObject row = new RuntimeCacheObject();
            row.mDomain = co.mDomain;
            row.mBizType = co.mBizType;
            row.mCorpId = co.mCorpId;
            row.mData = c.getString(0);
            row.mExpireTime = c.getLong(1);
            return row;
        }
    }
}
