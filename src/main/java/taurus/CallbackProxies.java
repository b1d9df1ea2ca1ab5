package taurus;

import android.app.Activity;

/**
 * Callbacks bound to a screen: each call runs on the main thread, and is dropped once the screen
 * is finishing or gone; made by the event butler ({@link CallbackFactory}).
 */
public final class CallbackProxies {
    private CallbackProxies() {
    }

    public static <T> T wrap(T callback, Class<T> type, Activity activity) {
        return CallbackFactory.wrap(callback, type, activity);
    }
}
