package com.alibaba.alimei.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the SQLite ORM: opens the configured databases and inserts entities.
 */
public final class AlimeiOrm {

    private static final Map<String, OrmDatabase> sDatabases = new ConcurrentHashMap<String, OrmDatabase>();

    private AlimeiOrm() {
    }

    public static void initialize(Context context, Configuration configuration) {
        initialize(context, Collections.singletonList(configuration));
    }

    /**
     * Opens each database once per process; a configuration seen before is skipped.
     */
    public static synchronized void initialize(Context context, List<Configuration> configurations) {
        if (configurations == null) {
            return;
        }
        for (Configuration conf : configurations) {
            if (conf == null || sDatabases.containsKey(conf.dbName)) {
                continue;
            }
            OrmDatabase database = new OrmDatabase(context, conf);
            sDatabases.put(conf.dbName, database);
            database.getWritableDatabase();
        }
    }

    /**
     * Inserts the entity's columns into the table and returns the new row id.
     */
    public static long save(String dbName, String table, Object entity) {
        EntityInfo info = EntityInfo.of(entity.getClass());
        return getDatabase(dbName).insertOrThrow(table, null, info.toValues(entity));
    }

    public static SQLiteDatabase getDatabase(String dbName) {
        OrmDatabase database = sDatabases.get(dbName);
        if (database == null) {
            throw new AlimeiOrmException("Database not initialized: " + dbName);
        }
        return database.db();
    }
}
