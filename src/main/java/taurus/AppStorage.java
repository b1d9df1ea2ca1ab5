package taurus;

import android.content.Context;

/**
 * Small values the app keeps across screens (a page opened from a chat message finds the
 * message here); a(...) with a value writes, a(key) and b(key, def) read.
 */
public final class AppStorage {
    private static final String FILE = "app_storage";

    private AppStorage() {
    }

    public static String a(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static long b(Context context, String key, long def) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getLong(key, def);
    }

    public static void a(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void a(Context context, String key, long value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
