/*
 * Immutable pair of a column name and its SQLite type, both set once in the constructor and never
 * checked for null.
 */
package com.alibaba.alimei.sqlite;

/**
 * A column's name and type, for migrations.
 */
public class SQLiteColumn {

    private final String name;
    private final SQLiteDataType type;

    public SQLiteColumn(String name, SQLiteDataType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public SQLiteDataType getType() {
        return type;
    }
}
