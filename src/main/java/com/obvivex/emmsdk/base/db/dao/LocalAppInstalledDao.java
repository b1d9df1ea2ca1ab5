/*
 * Keeps a local list of installed apps in the LOCAL_APP_INSTALLED table, where each row holds an
 * auto-assigned ID, a required package name and two integer columns, CLASS and DomainType. Callers
 * can look up a row by package name and then update or delete it by its ID, while inserts leave
 * the ID to SQLite. readModel converts one cursor row into a LocalAppInstalledModel and also backs
 * the inherited mapCursor hook. createTable and upgradeTable own the schema: older databases are
 * rebuilt, and others gain any missing integer columns.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvivex.emmsdk.base.model.LocalAppInstalledModel;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

import taurus.AppDbHelper;
import taurus.Logger2;

/**
 * 本地已安装应用信息数据库操作类
 *
 */
public class LocalAppInstalledDao extends BaseDAO {

	public LocalAppInstalledDao(Context context) {
		super(context);
	}

	/**
	 * IF NOT EXISTS makes a repeated call a no-op. There is no catch here, so a failing statement
	 * propagates to the caller.
	 */
	@Override
	public void createTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("LOCAL_APP_INSTALLED").append("(")
				.append("ID").append(" INTEGER PRIMARY KEY AUTOINCREMENT ")
				.append(",").append("PKG_NAME").append(" TEXT NOT NULL")
				.append(",").append("CLASS").append(" INTEGER")
				.append(",").append("DomainType").append(" INTEGER")
				.append(")");

		String sql = sb.toString();
		Logger2.debug("LocalAppInstalledDao", "exec sql:" + sql);
		NBSSQLiteInstrumentation.execSQL(db, sql);
	}// end method createTable

	/**
	 * Versions below 100 drop the table with its rows and recreate it. Any version change then
	 * makes sure CLASS and DomainType exist. A table kept from version 100 or later that lacks
	 * them gains both as INTEGER columns, while a freshly created table is left as it is.
	 */
	@Override
	public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 100) {
			// 判断版本号，删除重新建表
			try {
				String dropSql = "DROP TABLE IF EXISTS " + "LOCAL_APP_INSTALLED";
				NBSSQLiteInstrumentation.execSQL(db, dropSql);
			} catch (Exception e) {
				Logger2.error("LocalAppInstalledDao", "exception:" + e);
			}

			createTable(db);
		}

		if (oldVersion != newVersion) {
			// update table
			addColumnIfMissing(db, "CLASS");
			addColumnIfMissing(db, "DomainType");
		}
	}
	
	/**
	 * Adds the named column as INTEGER only when AppDbHelper.columnExists reports it absent. The
	 * name is concatenated into the SQL text.
	 */
	private void addColumnIfMissing(SQLiteDatabase db, String column) {
		if (!AppDbHelper.columnExists(db, "LOCAL_APP_INSTALLED", column)) {
			StringBuilder sql = new StringBuilder();
			sql.append("ALTER TABLE ").append("LOCAL_APP_INSTALLED")
					.append(" ADD ").append(column).append(" INTEGER");
			String s = sql.toString();
			Logger2.debug("LocalAppInstalledDao", "update table:" + s);
			NBSSQLiteInstrumentation.execSQL(db, s);
		}
	}
	
	/**
	 * Reads the row the cursor currently points at and returns null for a null or empty cursor.
	 * Columns missing from the cursor are skipped and leave the model's defaults.
	 */
	protected LocalAppInstalledModel readModel(Cursor cursor) {
		if (cursor != null && cursor.getCount() > 0) {
			LocalAppInstalledModel model = new LocalAppInstalledModel();
			int column = -1;
			column = cursor.getColumnIndex("ID");
			if (column >= 0) {
				model.setId(cursor.getInt(column));
			}

			column = cursor.getColumnIndex("PKG_NAME");
			if (column >= 0) {
				model.setPkg_name(cursor.getString(column));
			}

			column = cursor.getColumnIndex("CLASS");
			if (column >= 0) {
				model.setAppClass(cursor.getInt(column));
			}

			column = cursor.getColumnIndex("DomainType");
			if (column >= 0) {
				model.setDomainType(cursor.getInt(column));
			}

			return model;
		}

		return null;
	}

	/**
	 * ID is left out so the AUTOINCREMENT key assigns it, and an insert result of -1 counts as
	 * failure. model must be non-null because its getters are called directly.
	 */
	public boolean insert(LocalAppInstalledModel model) {
		ContentValues values = new ContentValues();
		values.put("PKG_NAME", model.getPkg_name());
		values.put("CLASS", model.getAppClass());
		values.put("DomainType", model.getDomainType());

		SQLiteDatabase db = this.getDatabase();
		String sql = "LOCAL_APP_INSTALLED";
		long id = NBSSQLiteInstrumentation.insert(db, sql, null, values);

		return id > -1;
	}

	/**
	 * Rewrites the row whose ID equals model.getId(). A DomainType of -1 keeps the stored value,
	 * so only PKG_NAME and CLASS change. Returns true when at least one row was updated and false
	 * when no row has that ID.
	 */
	public boolean update(LocalAppInstalledModel model) {
		ContentValues values = new ContentValues();
		values.put("PKG_NAME", model.getPkg_name());
		values.put("CLASS", model.getAppClass());
		if(model.getDomainType() != -1){
			values.put("DomainType", model.getDomainType());
		}

		SQLiteDatabase db = getDatabase();
		String table = "LOCAL_APP_INSTALLED";
		String whereClause = "ID" + "=?";
		String whereArgs[] = { "" + model.getId() };

		int result = NBSSQLiteInstrumentation.update(db, table, values, whereClause, whereArgs);

		return result > 0;
	}

	/**
	 * 根据包名查询信息
	 * 
	 * @param pkg_name
	 *            包名
	 * @return 信息
	 */
	@SuppressWarnings("unused")
	public LocalAppInstalledModel findByPkgName(String pkg_name) {
		// Only the first matching row is read. No match, a null cursor or any exception, which is
		// logged, all give null.
		LocalAppInstalledModel model = null;
		try {
			SQLiteDatabase db = getDatabase();
			String[] columns = new String[] { "ID", "PKG_NAME",
					 "CLASS","DomainType"};

			String selection = "PKG_NAME" + " =?";

			String[] selectionArgs = new String[] { pkg_name };
			Cursor cursor = NBSSQLiteInstrumentation.query(db, "LOCAL_APP_INSTALLED", columns, selection,selectionArgs, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					model = readModel(cursor);
				}
				cursor.close();
			}
		} catch(Exception e){
			Logger2.error("LocalAppInstalledDao", "findByPkgName error:" + e);
		}
		return model;
	}

	/**
	 * 根据id删除数据
	 * 
	 * @param id
	 *            id
	 * @return 是否删除成功
	 */
	public boolean deleteById(int id) {
		SQLiteDatabase db = getDatabase();
		String table = "LOCAL_APP_INSTALLED";
		String whereClause = "ID" + "=?";
		String[] whereArgs = { String.valueOf(id) };

		int result = NBSSQLiteInstrumentation.delete(db, table, whereClause, whereArgs);

		return result > 0;
	}

	/**
	 * 删除所有数据
	 */
	public void deleteAll() {
		SQLiteDatabase db = getDatabase();
		String table = "LOCAL_APP_INSTALLED";
		NBSSQLiteInstrumentation.delete(db, table, null, null);
	}

	/**
	 * 查询表内所有信息
	 * 
	 * @return 查询结果
	 */
	public List<LocalAppInstalledModel> findAll() {
		// Delegates to the inherited queryTable, passing the table name, then ID, then the four
		// columns to read.
		return queryTable("LOCAL_APP_INSTALLED", "ID",
				"ID", "PKG_NAME", 
				"CLASS", "DomainType");
	}

	public void release() {
	}

	/**
	 * Exposes readModel through the inherited hook that returns Object, so rows mapped this way
	 * follow readModel's rules for null cursors and missing columns.
	 */
	@Override
	protected Object mapCursor(Cursor cursor) {
		return readModel(cursor);
	}
}
