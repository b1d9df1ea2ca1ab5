/*
 * Caches sensitive-word policies in the sensitiveword SQLite table, one logical record per type
 * string, with the word list stored as JSON text in the words column. insert and update together
 * form an upsert keyed on type: each calls findByWord first and hands off to the other when the
 * row's presence doesn't match its own job. readModel turns a positioned cursor back into a
 * SensitiveWordsModel and parses the JSON into a list. Most public methods are synchronized on the
 * DAO instance, and because those locks are reentrant, insert and update can call each other
 * safely.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.SensitiveWordsModel;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

import taurus.AppDbHelper;
import taurus.SensitiveWordsDao;
import taurus.JsonUtils;
import taurus.LogUtil;

/**
 * @description 敏感词dao操作类
 */

public class SensitiveWordsDAOImpl extends BaseDAO implements SensitiveWordsDao {
	private static final String TAG = SensitiveWordsDAOImpl.class.getSimpleName();

	public SensitiveWordsDAOImpl(Context context) {
		super(context);
	}

	@Override
	protected Object mapCursor(Cursor cursor) {
		return this.readModel(cursor);
	}

	/**
	 * The cursor must already sit on a row. A null or empty cursor returns null.
	 */
	protected synchronized SensitiveWordsModel readModel(Cursor cursor) {
		SensitiveWordsModel model = new SensitiveWordsModel();
		if (cursor == null || cursor.getCount() == 0) {
			return null;
		}
		int index = -1;
		index = cursor.getColumnIndex("flownum");
		if (index >= 0) {
			model.flowNum = cursor.getString(index);
		}
		index = cursor.getColumnIndex("type");
		if (index >= 0) {
			model.type = cursor.getString(index);
		}
		index = cursor.getColumnIndex("isGlobalPolicy");
		if (index >= 0) {
			model.isGlobalPolicy = cursor.getString(index);
		}
		index = cursor.getColumnIndex("bodyMD5");
		if (index >= 0) {
			model.bodyMD5 = cursor.getString(index);
		}
		index = cursor.getColumnIndex("words");
		if (index >= 0) {
			String wordsJson = cursor.getString(index);
			// The JSON array is parsed into a raw List, so its element type is whatever JsonUtils
			// produces and is not checked against String.
			List<String> words = JsonUtils.fromJson(wordsJson, List.class);
			model.content = words;
		}
		return model;
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		// No column is a key or is unique. Keeping one row per type depends on insert and update
		// checking findByWord first.
		sql.append("CREATE TABLE sensitiveword");
		sql.append("(");
		sql.append("flownum TEXT");
		sql.append(",");
		sql.append("type TEXT");
		sql.append(",");
		sql.append("isGlobalPolicy TEXT");
		sql.append(",");
		sql.append("bodyMD5 TEXT");
		sql.append(",");
		sql.append("words TEXT");
		sql.append(")");

		try {
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql.toString());
			} else {
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase) db), sql.toString());
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "exception:" + e);
		}

	}

	@Override
	public void upgradeTable(SQLiteDatabase db, int currentVersion, int newVersion) {
		// A version below 100 drops every cached policy and recreates the table. The new table
		// already has bodyMD5, so the column check that follows finds nothing to add.
		if (currentVersion < 100) {
			StringBuilder sql = new StringBuilder();
			sql.append("DROP TABLE IF EXISTS sensitiveword");

			try {
				if (!(db instanceof SQLiteDatabase)) {
					db.execSQL(sql.toString());
				} else {
					NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase) db), sql.toString());
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "exception:" + e);
			}

			createTable(db);
		}
		// add the bodyMD5 column to tables created without it
		if (!AppDbHelper.columnExists(db, "sensitiveword", "bodyMD5")) {
			// The ALTER is outside any try block, so a failure here propagates to the caller.
			String sql = "ALTER TABLE sensitiveword ADD COLUMN bodyMD5 TEXT";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase) db), sql);
			}

		}
	}

	@Override
	public SensitiveWordsModel findByWord(String type) {
		// Despite its name, this method matches the type column. A null or empty type returns null
		// without touching the database.
		if (TextUtils.isEmpty(type)) return null;
		Cursor c = null;
		try {
			SQLiteDatabase db = getDatabase();
			String[] columns = new String[] { "flownum", "type","isGlobalPolicy","bodyMD5","words"  };
			String selection = "type=?";
			String[] selectionArgs = new String[1];
			selectionArgs[0] = type;
			if (!(db instanceof SQLiteDatabase)) {
				c = db.query("sensitiveword", columns, selection, selectionArgs, null, null, null);
			} else {
				c = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "sensitiveword", columns, selection, selectionArgs, null, null, null);
			}
			if (c != null) {
				c.moveToFirst();
			}
			// When no row matches, readModel sees a zero count and returns null. When several rows
			// share the type, only the first is read.
			return readModel(c);
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
	}

	public synchronized SensitiveWordsModel queryLast() {
		Cursor c = null;
		try {
			SQLiteDatabase db = getDatabase();
			String[] columns = new String[] { "flownum", "type","isGlobalPolicy","bodyMD5","words"  };
			if (!(db instanceof SQLiteDatabase)) {
				// The query has no ORDER BY, so the last row is simply the last one in whatever
				// order SQLite returns.
				c = db.query("sensitiveword", columns, null, null, null, null, null);
			} else {
				c = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "sensitiveword", columns, null, null, null, null, null);
			}
			if (c != null) {
				c.moveToLast();
			}
			return readModel(c);
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
	}

	@Override
	public synchronized int insert(SensitiveWordsModel model) {
		if (model == null) {
			return -1;
		}
		// The content list is serialised up front because the words column stores JSON text.
		String words = JsonUtils.toJson(model.content);
		SensitiveWordsModel wordsModel = findByWord(model.type);
		if (wordsModel == null) {
			ContentValues cv = new ContentValues();
			cv.put("flownum", model.flowNum);
			cv.put("type", model.type);
			cv.put("isGlobalPolicy", model.isGlobalPolicy);
			cv.put("bodyMD5", model.bodyMD5);
			cv.put("words", words);

			SQLiteDatabase db = getDatabase();
			int id = -1;
			if (!(db instanceof SQLiteDatabase)) {
				id = (int) db.insert("sensitiveword", null, cv);
			} else {
				id = (int) NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, "sensitiveword", null, cv);
			}
			// This return value is the new rowid cast to int, or -1 on failure. The update branch
			// instead returns an affected-row count, so callers get different meanings for the two
			// paths, for example 3 for a new row and 1 for an existing one.
			return id;
		} else {
			return update(model);
		}

	}

	@Override
	public synchronized int update(SensitiveWordsModel model) {
		if (model == null) {
			return -1;
		}
		SensitiveWordsModel sensitiveWordsModel = findByWord(model.type);
		if (sensitiveWordsModel == null) {
			// insert only calls update after finding a row, so this round trip ends after one
			// insert and does not loop.
			return insert(model);
		}
		String words = JsonUtils.toJson(model.content);
		ContentValues cv = new ContentValues();
		cv.put("flownum", model.flowNum);
		cv.put("type", model.type);
		cv.put("isGlobalPolicy", model.isGlobalPolicy);
		cv.put("bodyMD5", model.bodyMD5);
		cv.put("words", words);

		SQLiteDatabase db = getDatabase();
		int affect = -1;
		if (!(db instanceof SQLiteDatabase)) {
			// type can't be empty here, because findByWord would have returned null. Every row
			// sharing this type is overwritten.
			affect = db.update("sensitiveword", cv, "type=?", new String[] { model.type + "" });
		} else {
			affect = NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "sensitiveword", cv, "type=?", new String[] { model.type + "" });
		}
		// Returns the number of rows changed, which is 0 when a concurrent delete removed the row
		// after the lookup.
		return affect;
	}

	@Override
	public synchronized void clear() {
	}

	public boolean deleteAll() {
		boolean result = false;

		try {
			SQLiteDatabase db = getDatabase();
			int affect = -1;
			if (!(db instanceof SQLiteDatabase)) {
				affect = db.delete("sensitiveword", null, null);
			} else {
				affect = NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "sensitiveword", null, null);
			}
			// Returns false both when the table was already empty and when an exception was
			// logged.
			if (affect > 0) {
				result = true;
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "exception:" + e);
		}

		return result;
	}

}
