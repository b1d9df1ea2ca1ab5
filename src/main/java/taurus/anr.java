package taurus;

/**
 * Preferences under the short name some callers use: a() reads or removes, b() writes, c() reads
 * text, d() reads a number.
 */
public final class anr {
    private anr() {
    }

    public static boolean a(String key, boolean def) {
        return PreferenceStore.getBoolean(key, def);
    }

    public static void a(String key) {
        PreferenceStore.remove(key);
    }

    public static void b(String key, Object value) {
        PreferenceStore.put(key, value);
    }

    public static String c(String key) {
        return PreferenceStore.getString(key);
    }

    public static long d(String key) {
        return PreferenceStore.getLong(key);
    }
}
