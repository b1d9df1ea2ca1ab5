/*
 * Keeps process-wide static tables: JS API handlers keyed by action name, and interceptors in the
 * order they were added. Services register their handlers in bulk; a caller asks intercept first
 * and, when it returns false, looks up the action with getHandler.
 */
package taurus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The JS API actions the app answers, and the interceptors asked first.
 */
public final class JsApiRegistry {
    private static final Map<String, JsApiHandler> HANDLERS = new ConcurrentHashMap<>();
    private static final List<JsApiInterceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();

    private JsApiRegistry() {
    }

    public static void addService(JsApiService service) {
        if (service != null && service.getHandlers() != null) {
            // putAll overwrites, so a later service's handler replaces an earlier one for the same
            // action.
            HANDLERS.putAll(service.getHandlers());
        }
    }

    public static void addInterceptor(JsApiInterceptor interceptor) {
        // An interceptor already present (by equals) is not added again, so it is asked once per
        // call.
        if (interceptor != null && !INTERCEPTORS.contains(interceptor)) {
            INTERCEPTORS.add(interceptor);
        }
    }

    public static JsApiHandler getHandler(String action) {
        return action == null ? null : HANDLERS.get(action);
    }

    public static Set<String> getActions() {
        // A live view of the map's keys that reflects later registrations, not a snapshot.
        return HANDLERS.keySet();
    }

    /** True when an interceptor took the call; the rest are then not asked. */
    public static boolean intercept(String action, ApiContext apiContext, ApiCallback callback) {
        // Interceptors are asked in the order they were added, stopping at the first that returns
        // true.
        for (JsApiInterceptor i : new ArrayList<>(INTERCEPTORS)) {
            if (i.intercept(action, apiContext, callback)) {
                return true;
            }
        }
        return false;
    }
}
