package taurus;

import android.os.Handler;

/**
 * The main thread's handler, under the name some callers use.
 */
public final class UiHandler {
    private UiHandler() {
    }

    public static Handler getInstance() {
        return MainHandler.getHandler();
    }

    public static Handler getHandler() {
        return MainHandler.getHandler();
    }
}
