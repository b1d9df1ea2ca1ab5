package taurus;

import android.os.Handler;

/**
 * The handler that short scheduled tasks are posted to: the main thread's ({@link MainHandler}).
 */
public final class TaskHandler {
    private TaskHandler() {
    }

    public static Handler get() {
        return MainHandler.getHandler();
    }
}
