package taurus;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store ({@link PreferenceStore}) under the name the web core set-up uses; the
 * context it passes is not needed.
 */
public final class PreferenceUtil extends PreferenceStore {
    private PreferenceUtil() {
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return prefs();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceStore.putBoolean(key, value);
    }
}
