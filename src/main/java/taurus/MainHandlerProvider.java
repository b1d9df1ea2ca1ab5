package taurus;

import android.os.Handler;

/**
 * The main thread's handler, under the name some callers use.
 */
public final class MainHandlerProvider {
    private MainHandlerProvider() {
    }

    public static Handler getHandler() {
        return MainHandler.getHandler();
    }
}
