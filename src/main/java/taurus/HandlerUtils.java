package taurus;

import android.os.Handler;

/** The main thread's handler, under the name some callers use for {@link MainHandler}. */
public final class HandlerUtils {
    private HandlerUtils() {
    }

    public static Handler getMainHandler() {
        return MainHandler.getHandler();
    }
}
