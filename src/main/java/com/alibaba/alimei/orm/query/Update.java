package com.alibaba.alimei.orm.query;

import android.content.ContentValues;

import com.alibaba.alimei.orm.AlimeiOrm;
import com.alibaba.alimei.orm.EntityReader;

/**
 * Sets columns of the rows the conditions match.
 */
public class Update extends Query<Update> {

    private ContentValues mValues = new ContentValues();

    public Update(Class<?> entity) {
        super(entity);
    }

    public Update(Class<?> entity, String dbName, String table) {
        super(entity, dbName, table);
    }

    public Update addUpdateColumn(String column, Object value) {
        EntityReader.put(mValues, column, value);
        return this;
    }

    /**
     * Drops the values and the conditions, for the next statement.
     */
    public void resetUpdate() {
        mValues = new ContentValues();
        resetWhere();
    }

    /**
     * Returns the number of rows changed; nothing is run without a value to set.
     */
    public int execute() {
        if (mValues.size() == 0) {
            return 0;
        }
        return AlimeiOrm.getDatabase(mDbName).update(mTable, mValues, whereClause(), whereArgs());
    }
}
