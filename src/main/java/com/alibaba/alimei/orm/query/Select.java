/*
 * Runs a SELECT on the entity's table using the conditions from Query and the chosen columns,
 * order and limit, then maps each row to an entity through EntityReader. count issues COUNT(*)
 * under the same conditions, and isExist checks that result against zero. The builder keeps its
 * state between calls, so resetSelectAndKeepColumns is needed before reuse, or the old conditions
 * stay joined with the new ones.
 */
package com.alibaba.alimei.orm.query;

import android.database.Cursor;

import com.alibaba.alimei.orm.AlimeiOrm;
import com.alibaba.alimei.orm.EntityReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads entities; with no columns added every column is read.
 */
public class Select extends Query<Select> {

    private final List<String> mColumns = new ArrayList<String>();
    private String mLimit;
    private String mOrderBy;

    public Select(Class<?> entity) {
        super(entity);
    }

    public Select(Class<?> entity, String dbName, String table) {
        super(entity, dbName, table);
    }

    public Select addColumns(String[] columns) {
        for (String column : columns) {
            addColumn(column);
        }
        return this;
    }

    public Select addColumn(String column) {
        // A column added twice is kept once.
        if (!mColumns.contains(column)) {
            mColumns.add(column);
        }
        return this;
    }

    public Select limit(String limit) {
        mLimit = limit;
        return this;
    }

    public Select orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /**
     * Drops the conditions, the order and the limit; the chosen columns stay.
     */
    public void resetSelectAndKeepColumns() {
        resetWhere();
        mLimit = null;
        mOrderBy = null;
    }

    public int count() {
        Cursor c = AlimeiOrm.getDatabase(mDbName).query(mTable, new String[] {"COUNT(*)"},
                whereClause(), whereArgs(), null, null, null);
        try {
            // An empty cursor counts as zero rows.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public boolean isExist() {
        return count() > 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T executeSingle() {
        // Without a set limit only one row is fetched. If a limit was set earlier it is kept, and
        // the first row it yields is returned.
        List<T> list = query(mLimit != null ? mLimit : "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> execute() {
        return query(mLimit);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(String limit) {
        // An empty column list becomes null, which the database reads as every column.
        String[] columns = mColumns.isEmpty() ? null : mColumns.toArray(new String[mColumns.size()]);
        Cursor c = AlimeiOrm.getDatabase(mDbName).query(mTable, columns, whereClause(), whereArgs(),
                null, null, mOrderBy, limit);
        List<T> result = new ArrayList<T>();
        try {
            while (c.moveToNext()) {
                // Each row is mapped while the cursor is still open, and the finally block closes
                // the cursor even if mapping throws.
                result.add((T) EntityReader.read(mEntity, c));
            }
        } finally {
            c.close();
        }
        return result;
    }
}
