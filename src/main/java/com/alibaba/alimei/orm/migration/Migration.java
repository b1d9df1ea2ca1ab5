package com.alibaba.alimei.orm.migration;

import com.alibaba.alimei.orm.IDatabase;

/**
 * A schema or data change that runs once per database, identified by its UUID.
 */
public abstract class Migration {

    public abstract void up(IDatabase db, int oldVersion, int newVersion);

    public abstract String getMigrationUUID();
}
