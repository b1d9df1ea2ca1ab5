package taurus;

import android.os.Handler;

/** The main thread's handler, under the name some callers use for {@link MainHandler}. */
public final class MainThreadExecutor {
    private MainThreadExecutor() {
    }

    public static Handler getInstance() {
        return MainHandler.getHandler();
    }
}
