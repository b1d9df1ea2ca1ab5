package taurus;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Views built ahead of their screens, by key. A view is handed out once.
 */
public final class ViewPreloader {
    private static final ViewPreloader INSTANCE = new ViewPreloader();
    private final Map<String, View> mViews = new HashMap<>();

    private ViewPreloader() {
    }

    public static ViewPreloader getInstance() {
        return INSTANCE;
    }

    /** The view preloaded under {@code key}, removed from the cache; null if none. */
    public synchronized View getView(String key) {
        return mViews.remove(key);
    }
}
