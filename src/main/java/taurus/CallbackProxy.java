package taurus;

import android.app.Activity;

/**
 * A callback bound to a screen: each call runs on the main thread, and is dropped once the screen
 * is finishing or gone (see {@link CallbackProxies}).
 */
public final class CallbackProxy {
    private CallbackProxy() {
    }

    public static <T> T wrap(T callback, Class<T> type, Activity activity) {
        return CallbackProxies.wrap(callback, type, activity);
    }
}
