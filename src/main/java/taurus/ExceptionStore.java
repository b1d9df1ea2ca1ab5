/*
 * Keeps crash records in the t_exception table, merging repeats of one stack key into a single
 * row, and uploads them in one batch. save adds or merges a record, loadAll reads every row, and
 * reportAll sends what loadAll returns and then deletes those rows. All three methods lock the
 * single instance, so no save through it can run between a report's read and its deletes.
 */
package taurus;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The crash records in the t_exception table of the statistics database. A stack seen again
 * raises its row's count and current time.
 */
public final class ExceptionStore {

    private static final ExceptionStore INSTANCE = new ExceptionStore();

    private ExceptionStore() {
    }

    public static ExceptionStore getInstance() {
        return INSTANCE;
    }

    public synchronized void save(ExceptionRecord rec) {
        SQLiteDatabase db = StatSupportDbHelper.getInstance().getWritableDatabase();
        // The cursor closes at the end of this block, before any insert below.
        try (Cursor c = db.rawQuery("SELECT exception_count FROM t_exception WHERE exception_key = ?",
                new String[]{rec.key})) {
            if (c.moveToFirst()) {
                ContentValues v = new ContentValues();
                // A repeat adds counts rather than replacing them: a stored 3 plus rec.count 2
                // gives 5. The stack, first time and app version stay as first written.
                v.put("exception_count", c.getInt(0) + rec.count);
                v.put("exception_current_time", rec.currentTime);
                db.update("t_exception", v, "exception_key = ?", new String[]{rec.key});
                return;
            }
        }
        ContentValues v = new ContentValues();
        v.put("exception_key", rec.key);
        v.put("exception_stack", rec.stack);
        v.put("exception_count", rec.count);
        v.put("exception_first_time", rec.firstTime);
        v.put("exception_current_time", rec.currentTime);
        // The app version is recorded only when the row is first inserted.
        v.put("app_version", AppInfo.getVersionName(StatConfig.appInfo.getContext()));
        db.insert("t_exception", null, v);
    }

    public synchronized List<ExceptionRecord> loadAll() {
        List<ExceptionRecord> list = new ArrayList<>();
        SQLiteDatabase db = StatSupportDbHelper.getInstance().getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT exception_key, exception_stack, exception_first_time,"
                + " exception_current_time, exception_count FROM t_exception ORDER BY id", null)) {
            while (c.moveToNext()) {
                ExceptionRecord r = new ExceptionRecord();
                r.key = c.getString(0);
                r.stack = c.getString(1);
                r.firstTime = c.getLong(2);
                r.currentTime = c.getLong(3);
                r.count = c.getInt(4);
                list.add(r);
            }
        }
        return list;
    }

    /**
     * Sends the stored crashes to the collector URLs of {@code urlExpression} and deletes them once
     * sent; kept for the next start when sending fails. Returns the number sent.
     */
    public synchronized int reportAll(String urlExpression) {
        List<ExceptionRecord> records = loadAll();
        if (records.isEmpty()) {
            return 0;
        }
        JSONArray arr = new JSONArray();
        try {
            for (ExceptionRecord r : records) {
                // Each row becomes one entry of the exceptions array, with its count and both
                // times.
                arr.put(new JSONObject().put("key", r.key).put("stack", r.stack).put("count", r.count)
                        .put("firstTime", r.firstTime).put("currentTime", r.currentTime));
            }
            String json = new JSONObject().put("appId", StatConfig.appInfo.getAppId())
                    .put("sessionId", SessionManager.getInstance().getSessionId())
                    .put("exceptions", arr).toString();
            // When the matcher reports no success, nothing is deleted and 0 is returned, so the
            // rows wait for a later call.
            if (!new UrlRuleMatcher(urlExpression).match(json, false)) {
                return 0;
            }
        } catch (Exception e) {
            // A JSON or matching failure is logged and likewise keeps every row.
            StatLog.error(e.getMessage(), e);
            return 0;
        }
        SQLiteDatabase db = StatSupportDbHelper.getInstance().getWritableDatabase();
        for (ExceptionRecord r : records) {
            // Deletes by key the rows that were just sent.
            db.delete("t_exception", "exception_key = ?", new String[]{r.key});
        }
        // The count returned is of rows sent, not the sum of their crash counts.
        return records.size();
    }
}
