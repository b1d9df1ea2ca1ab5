package taurus;

import android.app.Activity;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;

/**
 * Wraps a callback so that it is heard on the main thread, and not at all once its screen is gone.
 */
public final class CallbackFactory {
    private CallbackFactory() {
    }

    public static <T> T wrap(Object callback, Class<T> type, Activity activity) {
        return ((EventButler) Doraemon.getArtifact(EventButler.ARTIFACT_NAME)).newCallback(callback, type, activity);
    }
}
