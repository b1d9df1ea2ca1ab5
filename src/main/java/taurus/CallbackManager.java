package taurus;

import android.app.Activity;

/**
 * Hands out callbacks that are heard on the main thread and not at all once their screen is gone
 * (see {@link CallbackFactory}).
 */
public final class CallbackManager {
    private static final CallbackManager INSTANCE = new CallbackManager();

    private CallbackManager() {
    }

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public <T> T newCallback(Object callback, Class<T> type, Activity activity) {
        return CallbackFactory.wrap(callback, type, activity);
    }
}
