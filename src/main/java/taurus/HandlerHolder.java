package taurus;

import android.os.Handler;

/**
 * The main-thread handler (same as {@link MainHandler}).
 */
public final class HandlerHolder {

    private HandlerHolder() {
    }

    public static Handler getHandler() {
        return MainHandler.getHandler();
    }

    public static Handler getInstance() {
        return MainHandler.getHandler();
    }
}
