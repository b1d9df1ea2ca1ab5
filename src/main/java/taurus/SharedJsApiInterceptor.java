package taurus;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Takes the JS API actions other modules switched off, so they answer an empty success.
 */
public final class SharedJsApiInterceptor implements JsApiInterceptor {
    private static final SharedJsApiInterceptor INSTANCE = new SharedJsApiInterceptor();

    private final Set<String> blocked = new CopyOnWriteArraySet<>();

    private SharedJsApiInterceptor() {
    }

    public static SharedJsApiInterceptor getInstance() {
        return INSTANCE;
    }

    public void block(String action) {
        blocked.add(action);
    }

    public void unblock(String action) {
        blocked.remove(action);
    }

    @Override
    public boolean intercept(String action, ApiContext apiContext, ApiCallback callback) {
        return blocked.contains(action);
    }
}
