/*
 * Creates and resets the four SQLite tables the statistics store uses: event counts, event flow,
 * general events and exceptions. Every statement goes through the instrumentation wrapper's
 * execSQL when db is a SQLiteDatabase, and is run directly otherwise.
 */
package taurus;

import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class StatDbTables {

    private StatDbTables() {
    }

    /**
     * Uses plain CREATE TABLE without IF NOT EXISTS, so it expects an empty database, such as the
     * one onCreate receives.
     */
    public static void createTables(SQLiteDatabase db) {
        StatLog.debug("create database tables.",new Object[0]);
        // event_count starts at 0, and the time columns default to 0 when a row omits them.
        String createSql = "CREATE TABLE t_event_count ( id INTEGER PRIMARY KEY, event_name TEXT NOT NULL, event_count INTEGER DEFAULT 0, event_time BIGINT DEFAULT 0, event_extend TEXT, updated BIGINT DEFAULT 0, created BIGINT DEFAULT 0, app_version TEXT );";
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(createSql);
        }else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, createSql);
        }
        // t_event_flow has the same columns as t_event_count except event_count.
        String createSql1 = "CREATE TABLE t_event_flow ( id INTEGER PRIMARY KEY, event_name TEXT NOT NULL, event_time BIGINT DEFAULT 0, event_extend TEXT, updated BIGINT DEFAULT 0, created BIGINT DEFAULT 0, app_version TEXT );";
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(createSql1);
        }else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, createSql1);
        }
        // Only this table carries event_params, session_id and event_logic_id.
        String createSql2 = "CREATE TABLE t_event_general ( id INTEGER PRIMARY KEY, event_name TEXT NOT NULL, event_time BIGINT DEFAULT 0, event_params TEXT, event_extend TEXT, session_id TEXT, event_logic_id TEXT, updated BIGINT DEFAULT 0, created BIGINT DEFAULT 0, app_version TEXT );";
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(createSql2);
        }else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, createSql2);

        }
        // exception_count defaults to 1, so a row inserted without a count stands for one
        // occurrence.
        String createSql3 = "CREATE TABLE t_exception ( id INTEGER PRIMARY KEY, exception_key TEXT NOT NULL, exception_count INTEGER DEFAULT 1, exception_stack TEXT, exception_extend TEXT, exception_first_time BIGINT DEFAULT 0, exception_current_time BIGINT DEFAULT 0, app_version TEXT );";
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(createSql3);
        }else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, createSql3);
        }
    }

    /**
     * Drops all four tables and recreates them with the same definitions as createTables, so every
     * stored event and exception is discarded.
     */
    public static void upgradeTables(SQLiteDatabase db) {
        StatLog.debug("update database tables.",new Object[0]);
        String sql = "DROP TABLE t_event_count";
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(sql);
        }else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
        }
        String sql1 = "DROP TABLE t_event_flow";
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(sql1);
        }else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql1);
        }
        String sql2 = "DROP TABLE t_event_general";
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(sql2);
        }else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql2);
        }
        String sql3 = "DROP TABLE t_exception";
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(sql3);
        }else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql3);
        }

        // The tables are recreated in a different order than in createTables; the order has no
        // effect because no table references another.
        String createSql2 = "CREATE TABLE t_event_general ( id INTEGER PRIMARY KEY, event_name TEXT NOT NULL, event_time BIGINT DEFAULT 0, event_params TEXT, event_extend TEXT, session_id TEXT, event_logic_id TEXT, updated BIGINT DEFAULT 0, created BIGINT DEFAULT 0, app_version TEXT );";
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(createSql2);
        }else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, createSql2);
        }

        String createSql = "CREATE TABLE t_event_count ( id INTEGER PRIMARY KEY, event_name TEXT NOT NULL, event_count INTEGER DEFAULT 0, event_time BIGINT DEFAULT 0, event_extend TEXT, updated BIGINT DEFAULT 0, created BIGINT DEFAULT 0, app_version TEXT );";
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(createSql);
        }else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, createSql);
        }
        String createSql1 = "CREATE TABLE t_event_flow ( id INTEGER PRIMARY KEY, event_name TEXT NOT NULL, event_time BIGINT DEFAULT 0, event_extend TEXT, updated BIGINT DEFAULT 0, created BIGINT DEFAULT 0, app_version TEXT );";
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(createSql1);
        }else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, createSql1);
        }

        String createSql3 = "CREATE TABLE t_exception ( id INTEGER PRIMARY KEY, exception_key TEXT NOT NULL, exception_count INTEGER DEFAULT 1, exception_stack TEXT, exception_extend TEXT, exception_first_time BIGINT DEFAULT 0, exception_current_time BIGINT DEFAULT 0, app_version TEXT );";
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(createSql3);
        }else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, createSql3);
        }
    }

}
