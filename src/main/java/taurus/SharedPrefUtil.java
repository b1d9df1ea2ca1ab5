package taurus;

import android.content.Context;

/**
 * The app's key-value store ({@link PreferenceStore}) under the name some callers use; the context
 * some of them pass is not needed.
 */
public final class SharedPrefUtil {
    private SharedPrefUtil() {
    }

    /** 0 when not set. */
    public static long getLong(Context context, String key) {
        return PreferenceStore.getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        PreferenceStore.putLong(key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return PreferenceStore.getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceStore.putInt(key, value);
    }

    /** False when not set. */
    public static boolean getBoolean(String key) {
        return PreferenceStore.getBoolean(key);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceStore.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceStore.putBoolean(key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceStore.putBoolean(key, value);
    }
}
