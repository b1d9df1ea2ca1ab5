/*
 * Builds the table name and the parameterised WHERE clause that Select, Update and Delete pass to
 * the database. The table comes from the entity's Table annotation or from the three-argument
 * constructor. Each where call appends one parenthesised condition and then its bound arguments in
 * order, which keeps placeholders and arguments aligned. whereClause and whereArgs return null
 * when nothing was added, which the database reads as no filter.
 */
package com.alibaba.alimei.orm.query;

import com.alibaba.alimei.orm.AlimeiOrmException;
import com.alibaba.alimei.orm.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * The table and the where clause shared by select, update and delete. Each where/and call adds
 * one condition, joined with AND.
 */
abstract class Query<Q extends Query<Q>> {

    protected final Class<?> mEntity;
    protected final String mDbName;
    protected final String mTable;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArgs = new ArrayList<String>();

    Query(Class<?> entity) {
        Table table = entity.getAnnotation(Table.class);
        // An entity without a Table annotation fails here, before any SQL is built.
        if (table == null) {
            throw new AlimeiOrmException("No table for " + entity.getName());
        }
        mEntity = entity;
        mDbName = table.database();
        mTable = table.name();
    }

    Query(Class<?> entity, String dbName, String table) {
        mEntity = entity;
        mDbName = dbName;
        mTable = table;
    }

    @SuppressWarnings("unchecked")
    public Q where(String clause, Object... args) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append('(').append(clause).append(')');
        if (args != null) {
            for (Object arg : args) {
                // Booleans bind as 1 or 0 and any other argument binds as its String.valueOf text.
                // For example, where("a=? AND b=?", true, 7) adds the args 1 and 7.
                mArgs.add(arg instanceof Boolean ? (((Boolean) arg) ? "1" : "0") : String.valueOf(arg));
            }
        }
        return (Q) this;
    }

    public Q and(String clause, Object... args) {
        return where(clause, args);
    }

    public Q columnAnd(String column, Object value) {
        return where(column + "=?", value);
    }

    public Q andInList(String column, List<Long> values) {
        StringBuilder sb = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < values.size(); i++) {
            // The loop writes one placeholder per value, so three ids give column IN (?,?,?).
            sb.append(i == 0 ? "?" : ",?");
        }
        return where(sb.append(')').toString(), values.toArray());
    }

    protected void resetWhere() {
        mWhere.setLength(0);
        mArgs.clear();
    }

    protected String whereClause() {
        return mWhere.length() == 0 ? null : mWhere.toString();
    }

    protected String[] whereArgs() {
        return mArgs.isEmpty() ? null : mArgs.toArray(new String[mArgs.size()]);
    }
}
