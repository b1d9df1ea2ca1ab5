/*
 * Static helpers that hand each call to PreferenceStore unchanged; the Context parameters of the
 * float and int methods are not used, so any value, null included, gives the same result.
 */
package taurus;

/**
 * Preference helpers under the names some callers use; all keep their values in {@link PreferenceStore}.
 */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static String getString(String key, String defValue) {
        return PreferenceStore.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        PreferenceStore.putString(key, value);
    }

    public static long getLong(String key, long defValue) {
        return PreferenceStore.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        PreferenceStore.putLong(key, value);
    }

    public static float getFloat(android.content.Context context, String key, float defValue) {
        return PreferenceStore.getFloat(key, defValue);
    }

    /**
     * A missing key reads as -1 here, the default of PreferenceStore.getInt(key), not 0.
     */
    public static int getInt(android.content.Context context, String key) {
        return PreferenceStore.getInt(key);
    }

    public static void putInt(android.content.Context context, String key, int value) {
        PreferenceStore.putInt(key, value);
    }
}
