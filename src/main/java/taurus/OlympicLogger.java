package taurus;

import android.util.Log;

/** A thin logger for the performance monitors; debug lines only when debug is set. */
public final class OlympicLogger {
    private static final String TAG = "olympic";
    private static volatile boolean debug;

    private OlympicLogger() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void log(String name, float value) {
        if (debug) {
            Log.d(TAG, name + "=" + value);
        }
    }

    public static void logException(Throwable t) {
        Log.e(TAG, "monitor error", t);
    }
}
