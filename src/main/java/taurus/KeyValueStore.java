package taurus;

import android.content.SharedPreferences;

/**
 * One key-value store of {@link StorageService}.
 */
public class KeyValueStore {
    private final SharedPreferences prefs;

    KeyValueStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String get(String key, String def) {
        return prefs.getString(key, def);
    }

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
}
