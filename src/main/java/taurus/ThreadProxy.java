package taurus;

import android.app.Activity;

/**
 * Wraps a callback so its calls run on the main thread and are dropped once the screen that
 * asked is gone; made by the event butler ({@link CallbackFactory}).
 */
public final class ThreadProxy {
    private ThreadProxy() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(T callback, Class<?> type, Activity activity) {
        return (T) CallbackFactory.wrap(callback, type, activity);
    }
}
