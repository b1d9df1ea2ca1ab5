package taurus;

/**
 * Preference reads under the name the preload code uses; held by {@link PreferenceStore}.
 */
public final class PrefHelper {
    private PrefHelper() {
    }

    public static String getString(String key) {
        return PreferenceStore.getString(key);
    }
}
