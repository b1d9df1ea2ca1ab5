/*
 * Static bridge to the entity mapping for the query classes: read maps the cursor's current row to
 * an entity, and put adds one column value.
 */
package com.alibaba.alimei.orm;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Gives the query classes the entity mapping.
 */
public final class EntityReader {

    private EntityReader() {
    }

    public static Object read(Class<?> entity, Cursor cursor) {
        return EntityInfo.of(entity).fromCursor(cursor);
    }

    public static void put(ContentValues values, String column, Object value) {
        EntityInfo.putValue(values, column, value);
    }
}
