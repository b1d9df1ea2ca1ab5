package com.alibaba.alimei.sqlite;

/**
 * Column types of SQLite.
 */
public enum SQLiteDataType {
    Integer, Text
}
