package com.alibaba.alimei.orm.query;

import com.alibaba.alimei.orm.AlimeiOrm;

/**
 * Deletes the rows the conditions match, or every row without one.
 */
public class Delete extends Query<Delete> {

    public Delete(Class<?> entity) {
        super(entity);
    }

    public Delete(Class<?> entity, String dbName, String table) {
        super(entity, dbName, table);
    }

    public int execute() {
        return AlimeiOrm.getDatabase(mDbName).delete(mTable, whereClause(), whereArgs());
    }
}
