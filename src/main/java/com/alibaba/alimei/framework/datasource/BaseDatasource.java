/*
 * Gives each datasource transaction helpers.
 */
package com.alibaba.alimei.framework.datasource;

import com.alibaba.alimei.orm.AlimeiOrm;

/**
 * A datasource over one database, with its transactions.
 */
public abstract class BaseDatasource {

    public abstract String getDatabaseName();

    /**
     * Each helper resolves the database from getDatabaseName again, so all three reach the same
     * database only while that name stays the same.
     */
    protected void beginTransaction() {
        AlimeiOrm.getDatabase(getDatabaseName()).beginTransaction();
    }

    protected void setTransactionSuccessful() {
        AlimeiOrm.getDatabase(getDatabaseName()).setTransactionSuccessful();
    }

    protected void endTransaction() {
        AlimeiOrm.getDatabase(getDatabaseName()).endTransaction();
    }
}
