package taurus;

import android.os.Handler;

/** The main thread's handler, under the name some callers use for {@link MainHandler}. */
public final class MainThreadHandler {
    private MainThreadHandler() {
    }

    public static Handler get() {
        return MainHandler.getHandler();
    }

    public static Handler getInstance() {
        return MainHandler.getHandler();
    }
}
