/*
 * Keeps push app tip records in the push_appli_info_tip SQLite table, keyed by an id that the
 * caller supplies, and turns rows back into PushAppInfoModel objects. insert works as an upsert:
 * it looks the id up with queryById, then either rewrites the mutable columns through update or
 * writes the full row through insert5. createTable and upgradeTable set up the schema.
 * upgradeTable also backs clear, so clearing wipes and rebuilds the table. Every statement built
 * here goes through the instrumentation helper when db is a SQLiteDatabase instance, and
 * connections come from getDatabase.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvivex.emmsdk.base.model.PushAppInfoModel;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

import taurus.AppDbHelper;
import taurus.PushAppInfoDao;
import taurus.LogUtil;

public class PushAppliInfoTipDAOImpl extends BaseDAO implements PushAppInfoDao {

	public PushAppliInfoTipDAOImpl(Context context) {
		super(context);
	}

	@Override
	protected Object mapCursor(Cursor cursor) {
		return this.readModel(cursor);
	}

	/**
	 * Reads whichever row the cursor is already on, so the caller must move it first. Returns null
	 * for a null or empty cursor. A column missing from the projection leaves that field at the
	 * model's default.
	 */
	protected PushAppInfoModel readModel(Cursor cursor) {
		PushAppInfoModel appInfo = null;

		if (cursor != null && cursor.getCount() > 0) {
			appInfo = new PushAppInfoModel();
			int index = -1;

			index = cursor.getColumnIndex("id");
			if (index >= 0) {
				appInfo.setId(cursor.getInt(index));
			}

			index = cursor.getColumnIndex("pakname");
			if (index >= 0) {
				appInfo.setPakname(cursor.getString(index));
			}
			index = cursor.getColumnIndex("url");
			if (index >= 0) {
				appInfo.setUrl(cursor.getString(index));
			}
			index = cursor.getColumnIndex("version");
			if (index >= 0) {
				appInfo.setVersion(cursor.getString(index));
			}
			index = cursor.getColumnIndex("class");
			if (index >= 0) {
				appInfo.setAppClass(cursor.getInt(index));
			}
			index = cursor.getColumnIndex("in_knox");
			if (index >= 0) {
				appInfo.setInKnox(cursor.getInt(index));
			}

		}
		return appInfo;
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE push_appli_info_tip");
		sql.append("(");
		// The id column is INTEGER PRIMARY KEY, so it is SQLite's rowid alias. Because insert5
		// writes the id explicitly, a second row with the same id is rejected.
		sql.append("id INTEGER PRIMARY KEY");
		sql.append(",");
		sql.append("pakname TEXT NOT NULL");
		sql.append(",");
		sql.append("url TEXT");
		sql.append(",");
		sql.append("version TEXT");
		sql.append(",");
		sql.append("class INTEGER");
		sql.append(",");
		sql.append("in_knox INTEGER");
		sql.append(")");
		// Failures such as the table already existing are logged and swallowed, so schema setup
		// never throws from here.
		try {
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql.toString());
			} else {
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase) db), sql.toString());
			}
		} catch (Exception e) {
			LogUtil.e("PushAppliInfoTipDAOImpl", "exception:" + e);
		}
	}

	/**
	 * Versions below 100 drop and recreate the table, losing all rows. The column additions run
	 * whenever the table still lacks the class column.
	 */
	@Override
	public void upgradeTable(SQLiteDatabase db, int currentVersion, int newVersion) {
		// With currentVersion below 100 the rebuilt table already has class and in_knox, so the
		// ALTER block below is skipped. clear passes 0 to force this path.
		if (currentVersion < 100) {
			StringBuilder sql = new StringBuilder();
			sql.append("DROP TABLE IF EXISTS push_appli_info_tip");

			try {
				if (!(db instanceof SQLiteDatabase)) {
					db.execSQL(sql.toString());
				} else {
					NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase) db), sql.toString());
				}
			} catch (Exception e) {
				LogUtil.e("PushAppliInfoTipDAOImpl", "exception:" + e);
			}
			createTable(db);
		}
		// Only the class column is checked, so both ALTERs assume the two columns are missing
		// together. These statements sit outside any try block, so an ALTER failure propagates to
		// the caller.
		if(!AppDbHelper.columnExists(db,"push_appli_info_tip","class")){//添加class和in_knox字段
			String sql = "ALTER TABLE push_appli_info_tip ADD class INTEGER";
			LogUtil.i("PushAppliInfoTipDAOImpl", "update table:" + sql);
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase) db), sql);
			}
			
			sql = "ALTER TABLE push_appli_info_tip ADD in_knox INTEGER";
			LogUtil.i("PushAppliInfoTipDAOImpl", "update table:" + sql);
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase) db), sql);
			}
		}
	}

	@Override
	public List<PushAppInfoModel> listAll() {

		// Rows come back with the highest id first, in the column order given here.
		return queryTable("push_appli_info_tip", "id DESC", "id","pakname","url","version","class","in_knox");
	}

	public PushAppInfoModel queryById(int id) {
		Cursor c = null;

		try {
			SQLiteDatabase db = getDatabase();
			String[] columns = new String[] { "id", "pakname","url","version","class","in_knox"};

			String selection = "id=?";
			String[] selectionArgs = new String[1];
			selectionArgs[0] = String.valueOf(id);

			if (!(db instanceof SQLiteDatabase)) {
				c = db.query("push_appli_info_tip", columns, selection, selectionArgs, null, null, null);
			} else {
				c = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "push_appli_info_tip", columns, selection, selectionArgs, null, null, null);
			}


			if (c != null) {
				// If no row matches, moveToFirst fails but the cursor's count is 0, so readModel
				// returns null and insert treats the id as absent.
				c.moveToFirst();
			}
			return (PushAppInfoModel) readModel(c);
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
	}

	@Override
	public boolean insert(PushAppInfoModel model) {

		boolean result = false;

		if (null != model) {
			try {
				// An id of 0 or less is never stored and the method returns false. For example, id
				// 5 found by queryById goes to update, and id 5 not found goes to insert5.
				if (0 < model.getId()) {
					if (null != queryById(model.getId())) {
						result = update(model);
					} else {
						result = insert5(model);
					}
				}

			} catch (Exception e) {
				LogUtil.e("PushAppliInfoTipDAOImpl", "exception:" + e);
			}
		}

		return result;
	}

	/**
	 * The model's id is the row's id, so insert can find the row again. Returns false when insert
	 * reports -1.
	 */
	public boolean insert5(PushAppInfoModel model) {
		if (model == null) {
			return false;
		}
		ContentValues cv = new ContentValues();
		cv.put("id", model.getId());
		cv.put("pakname", model.getPakname());
		cv.put("url", model.getUrl());
		cv.put("version", model.getVersion());
		cv.put("class", model.getAppClass());
		cv.put("in_knox", model.getInKnox());
		SQLiteDatabase db = getDatabase();
		// SQLiteDatabase.insert reports a constraint or other SQL error as -1 instead of throwing,
		// so a duplicate id ends up as false here.
		long id = -1;
		if (!(db instanceof SQLiteDatabase)) {
			id = db.insert("push_appli_info_tip", null, cv);
		} else {
			id = NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, "push_appli_info_tip", null, cv);
		}
		return id > -1;
	}

	public boolean update(PushAppInfoModel model) {
		if (model == null || model.getId() <= 0) {
			return false;
		}
		// pakname and id are not rewritten, so a stored package name stays fixed once inserted.
		ContentValues cv = new ContentValues();
		cv.put("url", model.getUrl());
		cv.put("version", model.getVersion());
		cv.put("class", model.getAppClass());
		cv.put("in_knox", model.getInKnox());
		SQLiteDatabase db = getDatabase();
		int affect = -1;
		if (!(db instanceof SQLiteDatabase)) {
			affect = db.update("push_appli_info_tip", cv, "id=?", new String[] { model.getId() + "" });
		} else {
			affect = NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "push_appli_info_tip", cv, "id=?", new String[]
					{model.getId() + ""});
		}
		// A count of 0, meaning no row has that id, still returns true.
		return affect >= 0;
	}

	@Override
	public boolean delete(PushAppInfoModel info) {
		boolean result = false;

		if (null == info) {
			return result;
		}
		try {
			// A positive id takes priority. The package name is used only when the model has no
			// usable id.
			if (info.getId() > 0){
				result = deleteById(info.getId());
			} else {
				result = deleteByPakname(info.getPakname());
			}
		} catch (Exception e) {
			LogUtil.e("PushAppliInfoTipDAOImpl", "exception:" + e);
		}

		return result;
	}

	public boolean deleteById(int id) {
		SQLiteDatabase db = getDatabase();

		String selection = "id=?";
		String[] selectionArgs = new String[1];
		selectionArgs[0] = String.valueOf(id);

		int affect;
		if (!(db instanceof SQLiteDatabase)) {
			affect = db.delete("push_appli_info_tip", selection, selectionArgs);
		} else {
			affect = NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "push_appli_info_tip", selection, selectionArgs);
		}
		// True only when at least one row was removed.
		return affect > 0;
	}
	
	
	public boolean deleteByPakname(String pakname) {
		SQLiteDatabase db = getDatabase();

		String selection = "pakname=?";
		String[] selectionArgs = new String[1];
		selectionArgs[0] = pakname;

		int affect;
		if (!(db instanceof SQLiteDatabase)) {
			affect = db.delete("push_appli_info_tip", selection, selectionArgs);
		} else {
			affect = NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "push_appli_info_tip", selection, selectionArgs);
		}
		// Every row whose pakname matches is deleted, since pakname is not unique in the schema.
		return affect > 0;
	}

	@Override
	public void clear() {
		// Drops and recreates the table through the version-below-100 path, which discards every
		// row.
		upgradeTable(getDatabase(), 0, 0);
	}

	@Override
	public void deleteAll() {
	}

}
