/*
 * Reads and writes string settings in one private SharedPreferences file, looked up again on each
 * call through ServiceRegistry's application.
 */
package taurus;

import android.content.Context;
import android.content.SharedPreferences;

/** Named text settings kept in the app's "settings_store" preferences. */
public final class SettingsStore {
    private SettingsStore() {
    }

    /**
     * ServiceRegistry must already hold an Application, or getContext returns null here.
     */
    private static SharedPreferences prefs() {
        return ServiceRegistry.getInstance().getContext().getSharedPreferences("settings_store", Context.MODE_PRIVATE);
    }

    public static String getString(String name, String def) {
        return prefs().getString(name, def);
    }

    public static void putString(String name, String value) {
        // apply writes to disk in the background, but later reads in this process already see the
        // value.
        prefs().edit().putString(name, value).apply();
    }
}
