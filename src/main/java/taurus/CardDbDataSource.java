/*
 * Keeps cards in one SQLite table, one row per cardInstanceId, with values mapping each
 * InteractiveCardObject field to a column on the way in and read mapping it back on the way out.
 * Reads go through query, which always orders by instance_id. Callers name columns by card field
 * names, and SqlParam turns these into real columns before they reach SQL. Inserts replace any row
 * with the same id inside one transaction, while updates touch only rows that already exist.
 * SQLiteOpenHelper opens the database on the first getReadableDatabase or getWritableDatabase
 * call.
 */
package taurus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The card store on disk: one row per card in "interactive_cards.db", columns as
 * {@link SqlParam} names them.
 */
class CardDbDataSource extends SQLiteOpenHelper implements CardDataSource<InteractiveCardObject> {
    private static final String TABLE = "cards";

    private DataUpdateListener<InteractiveCardObject> listener;

    CardDbDataSource(Context context) {
        // Schema version 1; onCreate builds the table the first time the file is opened.
        super(context, "interactive_cards.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // instance_id is the primary key, so inserting a second card with the same id conflicts,
        // which insertCards resolves by replacing the row.
        db.execSQL("CREATE TABLE " + TABLE + " (instance_id INTEGER PRIMARY KEY, mini_app_id TEXT, data TEXT,"
                + " private_data TEXT, version INTEGER, local_version INTEGER, platform INTEGER,"
                + " platform_biz_id TEXT, widget_name TEXT, update_strategy INTEGER,"
                + " platform_widget_info TEXT, format_data TEXT, format_status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every column is filled, so writing these values overwrites all of a row's fields, including
     * any that are null on the card.
     */
    private static ContentValues values(InteractiveCardObject c) {
        ContentValues v = new ContentValues();
        v.put("instance_id", c.cardInstanceId);
        v.put("mini_app_id", c.miniAppId);
        v.put("data", c.cardData);
        v.put("private_data", c.privateCardData);
        v.put("version", c.version);
        v.put("local_version", c.localVersion);
        v.put("platform", c.distPlatform);
        v.put("platform_biz_id", c.platformBizId);
        v.put("widget_name", c.widgetName);
        v.put("update_strategy", c.updateStrategy);
        v.put("platform_widget_info", c.distPlatformWidgetInfo);
        v.put("format_data", c.formatData);
        v.put("format_status", c.formatStatus);
        return v;
    }

    /**
     * getColumnIndexOrThrow throws if a column is absent from the cursor; query selects every
     * column, so all of them are present.
     */
    private static InteractiveCardObject read(Cursor c) {
        InteractiveCardObject o = new InteractiveCardObject();
        o.cardInstanceId = c.getLong(c.getColumnIndexOrThrow("instance_id"));
        o.miniAppId = c.getString(c.getColumnIndexOrThrow("mini_app_id"));
        o.cardData = c.getString(c.getColumnIndexOrThrow("data"));
        o.privateCardData = c.getString(c.getColumnIndexOrThrow("private_data"));
        o.version = c.getLong(c.getColumnIndexOrThrow("version"));
        o.localVersion = c.getLong(c.getColumnIndexOrThrow("local_version"));
        o.distPlatform = c.getInt(c.getColumnIndexOrThrow("platform"));
        o.platformBizId = c.getString(c.getColumnIndexOrThrow("platform_biz_id"));
        o.widgetName = c.getString(c.getColumnIndexOrThrow("widget_name"));
        o.updateStrategy = c.getInt(c.getColumnIndexOrThrow("update_strategy"));
        o.distPlatformWidgetInfo = c.getString(c.getColumnIndexOrThrow("platform_widget_info"));
        o.formatData = c.getString(c.getColumnIndexOrThrow("format_data"));
        o.formatStatus = c.getInt(c.getColumnIndexOrThrow("format_status"));
        return o;
    }

    private List<InteractiveCardObject> query(String selection, String[] args) {
        List<InteractiveCardObject> list = new ArrayList<>();
        // try-with-resources closes the cursor even if read throws; the null column list selects
        // every column.
        try (Cursor c = getReadableDatabase().query(TABLE, null, selection, args, null, null, "instance_id")) {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        }
        return list;
    }

    @Override
    public Collection<InteractiveCardObject> queryCards(String column, String... params) {
        // No ids means no query at all, rather than an IN clause with nothing in it.
        if (params == null || params.length == 0) {
            return Collections.emptyList();
        }
        SqlParam p = SqlParam.createInClause(column, params);
        // A null selection would match the whole table, so when SqlParam yields no selection or no
        // arguments an empty list is returned instead.
        if (p.selection == null || p.selectionArgs.length == 0) {
            return Collections.emptyList();
        }
        return query(p.selection, p.selectionArgs);
    }

    @Override
    public long getLongValue(String column) {
        // The mapped name is spliced into the SQL text, so only a name SqlParam returns is used;
        // an unmapped name gives 0.
        String col = SqlParam.getColumnName(column);
        if (col == null || col.isEmpty()) {
            return 0;
        }
        try (Cursor c = getReadableDatabase().rawQuery("SELECT MAX(" + col + ") FROM " + TABLE, null)) {
            // MAX over an empty table yields one row holding NULL, which is read as 0, so 0 means
            // either no rows or a largest value of 0.
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0;
        }
    }

    @Override
    public InteractiveCardObject getCardById(long cardInstanceId) {
        // instance_id is unique, so the list holds at most one card.
        List<InteractiveCardObject> list = query("instance_id = ?", new String[]{String.valueOf(cardInstanceId)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** The disk store caches nothing. */
    @Override
    public InteractiveCardObject getCachedCard(long cardInstanceId) {
        return null;
    }

    @Override
    public int getCount() {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    @Override
    public long insertCards(Collection<InteractiveCardObject> cards) {
        long n = 0;
        SQLiteDatabase db = getWritableDatabase();
        // One transaction covers the whole batch: rows commit together, and if an insert throws,
        // endTransaction runs without setTransactionSuccessful and rolls every row back.
        db.beginTransaction();
        try {
            for (InteractiveCardObject c : cards) {
                // Null cards are skipped, and insertWithOnConflict returns -1 on failure, so n
                // counts only rows written. CONFLICT_REPLACE rewrites a row with the same id:
                // inserting card 7 twice leaves one row with the second card's fields.
                if (c != null && db.insertWithOnConflict(TABLE, null, values(c), SQLiteDatabase.CONFLICT_REPLACE) >= 0) {
                    n++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return n;
    }

    @Override
    public long updateCards(Collection<InteractiveCardObject> cards) {
        long n = 0;
        SQLiteDatabase db = getWritableDatabase();
        // Runs without a transaction, so each row is written on its own; a card with no stored row
        // changes nothing and adds 0 to n.
        for (InteractiveCardObject c : cards) {
            if (c != null) {
                n += db.update(TABLE, values(c), "instance_id = ?", new String[]{String.valueOf(c.cardInstanceId)});
            }
        }
        return n;
    }

    @Override
    public long updateCard(long cardInstanceId, Map<String, String> attributes) {
        ContentValues v = new ContentValues();
        // Keys are card field names, and those SqlParam cannot map are dropped; values go in as
        // strings and SQLite's column affinity converts them.
        for (Map.Entry<String, String> e : attributes.entrySet()) {
            String col = SqlParam.getColumnName(e.getKey());
            if (col != null && !col.isEmpty()) {
                v.put(col, e.getValue());
            }
        }
        // SQLiteDatabase.update rejects empty values, so when no attribute maps to a column, 0 is
        // returned before calling it.
        if (v.size() == 0) {
            return 0;
        }
        return getWritableDatabase().update(TABLE, v, "instance_id = ?", new String[]{String.valueOf(cardInstanceId)});
    }

    @Override
    public long updateCardVersions(Collection<InteractiveCardObject> cards) {
        long n = 0;
        SQLiteDatabase db = getWritableDatabase();
        for (InteractiveCardObject c : cards) {
            if (c == null) {
                continue;
            }
            ContentValues v = new ContentValues();
            // Only the version column is written, so the stored data and other fields of the row
            // stay as they are.
            v.put("version", c.version);
            n += db.update(TABLE, v, "instance_id = ?", new String[]{String.valueOf(c.cardInstanceId)});
        }
        return n;
    }

    @Override
    public long deleteAll2(boolean clearBusinessData) {
        // The where clause "1" matches every row, and passing it rather than null makes delete
        // return the number of rows removed.
        return getWritableDatabase().delete(TABLE, "1", null);
    }

    @Override
    public void setListener(DataUpdateListener<InteractiveCardObject> listener) {
        this.listener = listener;
    }
}
