package taurus;

import android.app.Activity;

import java.util.Arrays;

/**
 * Argument checks.
 */
public final class CheckUtils {
    private CheckUtils() {
    }

    public static boolean isNotEmpty(String[] array) {
        return array != null && array.length > 0;
    }

    /** Whether both arrays hold the same strings in the same order. */
    public static boolean isSameArray(String[] a, String[] b) {
        return Arrays.equals(a, b);
    }

    public static boolean isActivityAlive(Activity activity) {
        return ThreadManager.isActivityAlive(activity);
    }
}
