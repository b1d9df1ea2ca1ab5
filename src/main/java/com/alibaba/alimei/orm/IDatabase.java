package com.alibaba.alimei.orm;

/**
 * The database a migration runs against.
 */
public interface IDatabase {

    void execSQL(String sql);
}
