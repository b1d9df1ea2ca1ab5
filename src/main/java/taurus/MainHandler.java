/*
 * Holds one Handler bound to the main Looper, created when the class loads. getHandler,
 * getInstance, get and a all return that same instance.
 */
package taurus;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler. */
public final class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static Handler getInstance() {
        return HANDLER;
    }

    public static Handler get() {
        return getHandler();
    }

    public static Handler a() {
        return HANDLER;
    }
}
