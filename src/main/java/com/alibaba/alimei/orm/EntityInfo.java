/*
 * Reads an entity class's @Table and @Column annotations once, caches the result, and maps between
 * entity objects and SQLite. The column map, keyed by column name, drives all three conversions:
 * createTableSql emits the table definition, toValues reads fields into ContentValues for inserts,
 * and fromCursor builds a new instance from a query row. Field types decide the SQL type on the
 * way in and the cursor getter on the way out.
 */
package com.alibaba.alimei.orm;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.alimei.orm.annotation.Column;
import com.alibaba.alimei.orm.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The columns of an entity class, read once from its annotations.
 */
final class EntityInfo {

    /**
     * Cache shared across threads; of fills it lazily and nothing here removes entries.
     */
    private static final Map<Class<?>, EntityInfo> sInfos = new ConcurrentHashMap<Class<?>, EntityInfo>();

    final Class<?> type;
    final String database;
    final String table;
    final Map<String, Field> columns = new LinkedHashMap<String, Field>();
    /**
     * Stays null when no column is marked primaryKey, and the primary-key checks then match no
     * column.
     */
    String primaryKey;

    private EntityInfo(Class<?> type) {
        this.type = type;
        Table t = type.getAnnotation(Table.class);
        database = t != null ? t.database() : null;
        table = t != null ? t.name() : null;
        // Walks from the class up to, but not including, Object, so annotated superclass fields
        // become columns too, with subclass fields first.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                // A repeated column name replaces the earlier field but keeps its first position.
                // So a superclass field wins over a subclass field with the same column name, and
                // the last primary key seen wins.
                columns.put(column.name(), f);
                if (column.primaryKey()) {
                    primaryKey = column.name();
                }
            }
        }
    }

    /**
     * Two threads missing the cache at once may each build an info, and the later put wins. Both
     * are built from the same class, so they map the same columns.
     */
    static EntityInfo of(Class<?> type) {
        EntityInfo info = sInfos.get(type);
        if (info == null) {
            info = new EntityInfo(type);
            sInfos.put(type, info);
        }
        return info;
    }

    String createTableSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        List<String> defs = new ArrayList<String>();
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (e.getKey().equals(primaryKey)) {
                // The primary key column is always INTEGER PRIMARY KEY AUTOINCREMENT, whatever its
                // field type. toValues can therefore leave it out and SQLite assigns it.
                defs.add(e.getKey() + " INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                defs.add(e.getKey() + " " + sqlType(e.getValue().getType()));
            }
        }
        for (int i = 0; i < defs.size(); i++) {
            sb.append(i == 0 ? "" : ", ").append(defs.get(i));
        }
        return sb.append(")").toString();
    }

    /**
     * Strings map to TEXT, float and double types to REAL, and every other type to INTEGER. For
     * example, a boolean field is declared INTEGER and stored as 1 or 0.
     */
    static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == double.class || type == float.class || type == Double.class || type == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                Object value = e.getValue().get(entity);
                // A primary key that is null or not positive is skipped, so the insert gets a new
                // id. An entity with id 0 inserts as a new row, while id 7 is written as given.
                // The key field must hold a Number for this cast.
                if (e.getKey().equals(primaryKey) && (value == null || ((Number) value).longValue() <= 0)) {
                    continue;
                }
                putValue(values, e.getKey(), value);
            }
        } catch (IllegalAccessException ex) {
            throw new AlimeiOrmException("Cannot read " + type.getName(), ex);
        }
        return values;
    }

    static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            // Booleans are stored as 1 or 0, matching fromCursor, which reads any non-zero int as
            // true.
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Double || value instanceof Float) {
            // Floats are widened to double, since they share the REAL column type.
            values.put(column, ((Number) value).doubleValue());
        } else {
            // Any other type, including short, byte and char fields, is stored as its
            // String.valueOf text.
            values.put(column, String.valueOf(value));
        }
    }

    /**
     * Builds an entity from the cursor's current row; columns the query left out keep their
     * defaults.
     */
    Object fromCursor(Cursor cursor) {
        try {
            // The entity class needs a no-argument constructor, which may be private because it is
            // made accessible. Without one, the failure is rethrown as AlimeiOrmException.
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Cursor columns are matched to fields by name, so query columns that match no
                // mapped column name are ignored.
                Field f = columns.get(cursor.getColumnName(i));
                // SQL NULL leaves the field at its constructed default instead of writing 0 or
                // false.
                if (f == null || cursor.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                // Field types outside this list, such as short or char, are never set from the
                // cursor and keep their defaults.
                if (t == String.class) {
                    f.set(entity, cursor.getString(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(entity, cursor.getLong(i));
                } else if (t == int.class || t == Integer.class) {
                    f.set(entity, cursor.getInt(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(entity, cursor.getInt(i) != 0);
                } else if (t == double.class || t == Double.class) {
                    f.set(entity, cursor.getDouble(i));
                } else if (t == float.class || t == Float.class) {
                    f.set(entity, cursor.getFloat(i));
                }
            }
            return entity;
        } catch (Exception ex) {
            throw new AlimeiOrmException("Cannot build " + type.getName(), ex);
        }
    }

}
