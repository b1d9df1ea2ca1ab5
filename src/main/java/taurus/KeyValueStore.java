/*
 * Wraps SharedPreferences in two ways: an instance reads and writes the preferences given to its
 * constructor, while every static method uses the app-wide "kv_store" file opened through
 * ServiceRegistry's context. Every write goes through apply, which returns before the data reaches
 * disk, though a later read in the process already sees the new value.
 */
package taurus;

import android.content.SharedPreferences;

/**
 * One key-value store of {@link StorageService}.
 */
public class KeyValueStore {
    private final SharedPreferences prefs;

    /**
     * Package-private, so only taurus code creates stores; prefs must be non-null because every
     * method uses it.
     */
    KeyValueStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String get(String key, String def) {
        return prefs.getString(key, def);
    }

    /**
     * Same as get: both return def when the key is absent.
     */
    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    /** The app's shared store ("kv_store" preferences). */
    private static SharedPreferences defaultPrefs() {
        // Looked up on each call; Android caches the preferences object per file name, so this
        // stays cheap.
        return ServiceRegistry.getInstance().getContext().getSharedPreferences("kv_store", android.content.Context.MODE_PRIVATE);
    }

    /** The text under key in the app's shared store; null when not set. */
    public static String getString(String key) {
        return defaultPrefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        defaultPrefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return defaultPrefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        defaultPrefs().edit().putBoolean(key, value).apply();
    }

    /**
     * The context argument is ignored; the store always comes from ServiceRegistry's context.
     */
    public static String getString(android.content.Context context, String key) {
        return getString(key);
    }

    public static void putString(android.content.Context context, String key, String value) {
        putString(key, value);
    }

    public static long getLong(String key, long def) {
        return defaultPrefs().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        defaultPrefs().edit().putLong(key, value).apply();
    }
}
