/*
 * Opens StatSupport.db at schema version 3 through one shared helper. It creates the tables on
 * first open and rebuilds them when the version increases.
 */
package taurus;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StatSupportDbHelper extends SQLiteOpenHelper {

    private static StatSupportDbHelper instance;

    private StatSupportDbHelper(Context context) {
        super(context, "StatSupport.db", null, 3);
    }

    /**
     * Created lazily under the class lock. StatConfig.appInfo must be set before the first call,
     * because its context opens the database.
     */
    public synchronized static StatSupportDbHelper getInstance() {
        if (instance == null) {
            instance = new StatSupportDbHelper(StatConfig.appInfo.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StatDbTables.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            StatDbTables.upgradeTables(db);
        }
    }

}
