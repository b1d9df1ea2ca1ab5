/*
 * Reads and writes longs and strings in the private "stat_prefs" preferences file of the context
 * held by ContextHolder.
 */
package taurus;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The statistics module's own key-value store.
 */
public final class StatPrefs {

    private StatPrefs() {
    }

    /**
     * The file is looked up on every call, so ContextHolder must hold a context before the first
     * use.
     */
    private static SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences("stat_prefs", Context.MODE_PRIVATE);
    }

    public static void put(String key, long value) {
        // apply stores in the background, so the value can be read at once but may be lost if the
        // process dies first.
        prefs().edit().putLong(key, value).apply();
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static long get(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static String get(String key, String def) {
        return prefs().getString(key, def);
    }
}
