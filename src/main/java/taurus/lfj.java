package taurus;

import android.util.Log;

/**
 * The sandbox module's short-named logger, over android.util.Log.
 */
public final class lfj {

    private lfj() {
    }

    public static void a(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void c(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
