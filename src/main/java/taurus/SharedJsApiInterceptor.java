package taurus;

/**
 * The shared interceptor the web module registers; no module switches an action off, so it takes
 * no call.
 */
public final class SharedJsApiInterceptor implements JsApiInterceptor {
    private static final SharedJsApiInterceptor INSTANCE = new SharedJsApiInterceptor();

    private SharedJsApiInterceptor() {
    }

    public static SharedJsApiInterceptor getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean intercept(String action, ApiContext apiContext, ApiCallback callback) {
        return false;
    }
}
