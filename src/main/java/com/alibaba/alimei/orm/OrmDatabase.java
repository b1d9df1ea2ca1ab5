/*
 * Opens one configured SQLite database and creates any missing entity tables and the orm_migration
 * ledger each time it is created, upgraded or opened. Once a migration has run, its UUID is
 * inserted into the ledger, and runMigrations skips every UUID already found there, so each
 * migration runs at most once per database file. On a fresh database, onCreate records every
 * configured migration as done without running it. The database caught in onConfigure is kept, so
 * migrations that call execSQL through IDatabase use the connection that is being opened.
 */
package com.alibaba.alimei.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.alimei.orm.migration.Migration;

/**
 * The open helper of one configured database. Tables are created from the entities; a migration
 * runs once, recorded by its UUID, and a new database counts all of them as done.
 */
final class OrmDatabase extends SQLiteOpenHelper implements IDatabase {

    private static final String MIGRATION_TABLE = "orm_migration";

    private final Configuration mConfiguration;
    private volatile SQLiteDatabase mDb;

    OrmDatabase(Context context, Configuration configuration) {
        super(context, configuration.dbName, null, configuration.version);
        mConfiguration = configuration;
    }

    /**
     * Returns the database captured in onConfigure. Before any open, getWritableDatabase opens it,
     * and that open runs onConfigure in turn.
     */
    SQLiteDatabase db() {
        SQLiteDatabase db = mDb;
        return db != null ? db : getWritableDatabase();
    }

    @Override
    public void execSQL(String sql) {
        db().execSQL(sql);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onConfigure before onCreate, onUpgrade and onOpen, so execSQL
        // inside a migration reuses this handle instead of opening the database recursively.
        mDb = db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
        for (Migration migration : mConfiguration.migrations) {
            markDone(db, migration);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
        // The versions are only handed to each pending migration; the UUID ledger alone decides
        // which migrations run.
        runMigrations(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        createTables(db);
        // onOpen runs on every open, so a migration added without a version bump still runs, with
        // oldVersion equal to newVersion.
        runMigrations(db, mConfiguration.version, mConfiguration.version);
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MIGRATION_TABLE + " (uuid TEXT PRIMARY KEY)");
        for (Class<?> entry : mConfiguration.tableEntries) {
            db.execSQL(EntityInfo.of(entry).createTableSql());
        }
    }

    private void runMigrations(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Migration migration : mConfiguration.migrations) {
            Cursor c = db.rawQuery("SELECT uuid FROM " + MIGRATION_TABLE + " WHERE uuid=?",
                    new String[] {migration.getMigrationUUID()});
            boolean done;
            try {
                // A row for the UUID means the migration already ran.
                done = c.moveToFirst();
            } finally {
                c.close();
            }
            if (!done) {
                migration.up(this, oldVersion, newVersion);
                // Marking happens only after up returns, so a migration that throws is not
                // recorded and is tried again on the next open.
                markDone(db, migration);
            }
        }
    }

    private static void markDone(SQLiteDatabase db, Migration migration) {
        ContentValues values = new ContentValues();
        values.put("uuid", migration.getMigrationUUID());
        // uuid is the primary key, and CONFLICT_IGNORE keeps a repeated UUID from failing the
        // insert.
        db.insertWithOnConflict(MIGRATION_TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
