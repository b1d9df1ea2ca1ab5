package com.alibaba.alimei.orm.migration;

import com.alibaba.alimei.orm.IDatabase;
import com.alibaba.alimei.sqlite.SQLiteColumn;

/**
 * Schema steps for migrations.
 */
public final class MigrationExecutor {

    private MigrationExecutor() {
    }

    /**
     * Adds the column to the table; SQLite refuses a column that is there already.
     */
    public static void addColumn(IDatabase db, SQLiteColumn column, String table) {
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column.getName() + " "
                + column.getType().name().toUpperCase(java.util.Locale.US));
    }
}
