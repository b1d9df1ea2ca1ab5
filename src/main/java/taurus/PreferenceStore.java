/*
 * Static getters and setters over one lazily opened SharedPreferences file; each write uses its
 * own editor and is committed with apply(), which returns before the disk write finishes. The
 * typed overloads differ only in what a missing key yields: false for boolean, null for String, -1
 * for int and 0 for long. storeInt and loadInt are the int pair under other names.
 */
package taurus;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store, over one SharedPreferences file. A missing int reads as -1. Its members
 * are static; callers reach them through getInstance() or the class alike.
 */
public class PreferenceStore {
    private static final String NAME = "taurus_preferences";
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    /**
     * Set once by init and kept after that; every read and write reaches the file through prefs().
     */
    private static SharedPreferences prefs;

    public static float getFloat(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized and guarded on null, so only the first call with a non-null context opens the
     * file; later calls, even with another context, change nothing.
     */
    public static synchronized void init(Context context) {
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Opens the file on first use with the context ContextHolder gives, so callers need not call
     * init first.
     */
    static SharedPreferences prefs() {
        if (prefs == null) {
            init(ContextHolder.getContext());
        }
        return prefs;
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static Boolean getBoolean(String key, Boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, -1);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void storeInt(String key, int value) {
        putInt(key, value);
    }

    public static int loadInt(String key) {
        return getInt(key);
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** Stores a Boolean, Integer, Long, Float or String under its own type; anything else as its text. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // The checks run in this order, so a Double or a Short falls through to the last branch
        // and is stored as its text, e.g. 2.5 as "2.5", readable only through getString.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
