/*
 * Stores step rows in a local SQLite table, through one instance created on first use. Every write
 * goes through values(), which first sets the object's dayYear and year from its timestamp in the
 * default time zone, so the stored day columns match the timestamp. Every read goes through
 * query(), which sorts rows by timestamp and then id. The day look-up matches the stored year and
 * day columns, while the history look-up compares raw timestamps. Reads and writes share the
 * instance's lock.
 */
package com.alibaba.lightapp.runtime.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import taurus.ContextHolder;

/**
 * The local step table (database "step_count.db"): rows of {@link StepCountObject}, each filed
 * under the day of its timestamp.
 */
public final class SqlUtils {
    private static final String TABLE = "step_count";
    /** Rows older than this many days are dropped by reduceTableCapacity. */
    private static final int KEEP_DAYS = 30;
    private static SqlUtils sInstance;

    private final SQLiteOpenHelper mHelper;

    private SqlUtils(Context context) {
        // Version 1 with an empty onUpgrade, so a later version number would leave the existing
        // table unchanged.
        mHelper = new SQLiteOpenHelper(context, "step_count.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, steps INTEGER, total_steps INTEGER,"
                        + " timestamp INTEGER, uid INTEGER, status INTEGER, day_year INTEGER, year INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SqlUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SqlUtils(ContextHolder.getContext());
        }
        return sInstance;
    }

    /** The rows of the day, oldest first. */
    public List<StepCountObject> getStepsByDayOfYear(int year, int dayOfYear) {
        // Matches the year and day_year columns, which were set in the time zone in force when
        // each row was written.
        return query("year = ? AND day_year = ?", new String[]{String.valueOf(year), String.valueOf(dayOfYear)});
    }

    /** The rows from the start of the day {@code offsetDays} from today (e.g. -3) on, oldest first. */
    public List<StepCountObject> getHistoryStepsByDayOfYear(Calendar today, int offsetDays) {
        // The clone leaves the caller's Calendar untouched. For example, today at 15:20 on day 100
        // with offset -3 gives day 97 at 00:00:00.000, and every row from then on is returned,
        // including today's.
        Calendar start = (Calendar) today.clone();
        start.add(Calendar.DAY_OF_YEAR, offsetDays);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return query("timestamp >= ?", new String[]{String.valueOf(start.getTimeInMillis())});
    }

    public synchronized void insertStep(StepCountObject step) {
        // Stores the new row id in the object, or -1 when the insert fails.
        step.id = mHelper.getWritableDatabase().insert(TABLE, null, values(step));
    }

    /** Rewrites the row with the object's id. */
    public synchronized void updateStepsEntry(StepCountObject step) {
        // Matches by id only, so an object that was never inserted (id 0) updates no row, because
        // AUTOINCREMENT ids start at 1.
        mHelper.getWritableDatabase().update(TABLE, values(step), "_id = ?", new String[]{String.valueOf(step.id)});
    }

    /** Drops rows older than 30 days; true when any was dropped. */
    public synchronized boolean reduceTableCapacity() {
        // 30 × 24 × 3600 × 1000 = 2,592,000,000, which is too large for an int, so the 24L makes
        // the product a long.
        long before = System.currentTimeMillis() - KEEP_DAYS * 24L * 3600 * 1000;
        return mHelper.getWritableDatabase().delete(TABLE, "timestamp < ?", new String[]{String.valueOf(before)}) > 0;
    }

    /** Traces today's rows. */
    public void dumpDB() {
        Calendar now = Calendar.getInstance();
        RuntimeTrace.trace("step", "stepcount", "db: " + getStepsByDayOfYear(now.get(Calendar.YEAR), now.get(Calendar.DAY_OF_YEAR)));
    }

    private ContentValues values(StepCountObject step) {
        // Sets the object's day fields as a side effect, so after an insert or update the caller's
        // object carries the same dayYear and year as the stored row.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(step.timestamp);
        step.dayYear = day.get(Calendar.DAY_OF_YEAR);
        step.year = day.get(Calendar.YEAR);
        ContentValues v = new ContentValues();
        v.put("steps", step.steps);
        v.put("total_steps", step.totalSteps);
        v.put("timestamp", step.timestamp);
        v.put("uid", step.uid);
        v.put("status", step.status);
        v.put("day_year", step.dayYear);
        v.put("year", step.year);
        return v;
    }

    private synchronized List<StepCountObject> query(String where, String[] args) {
        List<StepCountObject> list = new ArrayList<>();
        // Reads all columns. getColumnIndexOrThrow throws if a column is missing, and the cursor
        // is closed by the try.
        try (Cursor c = mHelper.getReadableDatabase().query(TABLE, null, where, args, null, null, "timestamp ASC, _id ASC")) {
            while (c.moveToNext()) {
                StepCountObject o = new StepCountObject();
                o.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                o.steps = c.getInt(c.getColumnIndexOrThrow("steps"));
                o.totalSteps = c.getInt(c.getColumnIndexOrThrow("total_steps"));
                o.timestamp = c.getLong(c.getColumnIndexOrThrow("timestamp"));
                o.uid = c.getLong(c.getColumnIndexOrThrow("uid"));
                o.status = c.getInt(c.getColumnIndexOrThrow("status"));
                o.dayYear = c.getInt(c.getColumnIndexOrThrow("day_year"));
                o.year = c.getInt(c.getColumnIndexOrThrow("year"));
                list.add(o);
            }
        }
        return list;
    }
}
