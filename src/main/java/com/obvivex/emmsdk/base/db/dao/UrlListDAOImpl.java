package com.obvivex.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvivex.emmsdk.base.model.UrlModel;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

import taurus.Resettable;
import taurus.LogUtil;

public class UrlListDAOImpl extends BaseDAO implements Resettable {
	private static final String TAG = UrlListDAOImpl.class.getSimpleName();

	public UrlListDAOImpl(Context context) {
		super(context);
	}

	@Override
	protected Object mapCursor(Cursor cursor) {
		return this.readModel(cursor);
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		// Nothing is unique except id, so the same url_id and type pair can appear on many rows,
		// which is why queries return a list.
		sql.append("CREATE TABLE url_list");
		sql.append("(");
		sql.append("id INTEGER PRIMARY KEY");
		sql.append(",");
		sql.append("url_id TEXT");
		sql.append(",");
		sql.append("url TEXT");
		sql.append(",");
		sql.append("url_type INTEGER");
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
		// This is the only upgrade step: any version below 100 drops and recreates the table,
		// losing every stored url.
		if (currentVersion < 100) {
			StringBuilder sql = new StringBuilder();
			sql.append("DROP TABLE IF EXISTS url_list");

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
	}

	@Override
	public void init() {
		// Version 0 forces the drop-and-recreate path, so every init starts with an empty table.
		upgradeTable(getDatabase(), 0, 0);
	}

	@Override
	public void release() {

	}

	public boolean deleteByUrlIdAndType(String UrlId, String type) {
		SQLiteDatabase db = getDatabase();

		// type arrives as a string. SQLite applies url_type's integer affinity to the comparison,
		// so "2" matches a stored 2.
		String selection = "url_id=? and url_type=?";
		String[] selectionArgs = new String[2];
		selectionArgs[0] = UrlId;
		selectionArgs[1] = type;

		int affect;
		if (!(db instanceof SQLiteDatabase)) {
			affect = db.delete("url_list", selection, selectionArgs);
		} else {
			affect = NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "url_list", selection, selectionArgs);
		}
		return affect > 0;
	}

	public List<UrlModel> queryByUrlId(String UrlId, int type) {
		Cursor c;

		SQLiteDatabase db = getDatabase();
		String[] columns = new String[] { "id", "url_id", "url","url_type" };

		String selection = "url_id=? and url_type=?";
		String[] selectionArgs = new String[2];
		selectionArgs[0] = UrlId;
		selectionArgs[1] = String.valueOf(type);

		if (!(db instanceof SQLiteDatabase)) {
			c = db.query("url_list", columns, selection, selectionArgs, null, null, null);
		} else {
			c = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "url_list", columns, selection, selectionArgs, null, null, null);
		}

		if (c != null) {
			// The cursor is positioned on its first row before being passed to readAll.
			c.moveToFirst();
		}
		return readAll(c);
	}

	public int insertAll(List<UrlModel> urlList) {
		SQLiteDatabase db;
		for (UrlModel model : urlList) {
			// id is left unset, so SQLite assigns a new rowid to every row. Inserting the same
			// list twice therefore creates duplicates.
			ContentValues cv = new ContentValues();
			cv.put("url", model.getUrl());
			cv.put("url_id", model.getUrlId());
			cv.put("url_type", model.getUrlType());
			db = getDatabase();
			if (!(db instanceof SQLiteDatabase)) {
				// Each insert runs on its own, without a shared transaction. A row that fails
				// returns -1 and is ignored, and the method returns 0 regardless of how many rows
				// were written.
				db.insert("url_list", null, cv);
			} else {
				NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, "url_list", null, cv);
			}
		}
		return 0;
	}

	protected UrlModel readModel(Cursor cursor) {
		UrlModel model = new UrlModel();

		// No null or index checks are made, so the cursor must sit on a row and the projection
		// must contain all four columns. Otherwise getColumnIndex yields -1 and the getter fails.
		model.setId(cursor.getInt(cursor.getColumnIndex("id")));
		model.setUrlId(cursor.getString(cursor.getColumnIndex("url_id")));
		model.setUrl(cursor.getString(cursor.getColumnIndex("url")));
		model.setUrlType(cursor.getInt(cursor.getColumnIndex("url_type")));

		return model;
	}
}
