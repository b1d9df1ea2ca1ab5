package taurus;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The {@link WebHandler}s other modules registered, asked in order before a page loads.
 */
public final class WebHandlerRegistry {
    private static final List<WebHandler> HANDLERS = new CopyOnWriteArrayList<>();

    private WebHandlerRegistry() {
    }

    public static void register(WebHandler handler) {
        if (handler != null && !HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
        }
    }

    /** True when a registered handler took the address. */
    public static boolean dispatch(Context context, String url) {
        for (WebHandler h : HANDLERS) {
            if (h.handleUrl(context, url)) {
                return true;
            }
        }
        return false;
    }
}
