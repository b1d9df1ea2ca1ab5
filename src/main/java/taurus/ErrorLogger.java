package taurus;

import android.util.Log;

/** A thin logger for caught errors. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
