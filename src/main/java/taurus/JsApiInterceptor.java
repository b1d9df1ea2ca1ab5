package taurus;

/**
 * Sees each JS API call (or page event) before its handler; true takes the call.
 */
public interface JsApiInterceptor {
    boolean intercept(String action, ApiContext apiContext, ApiCallback callback);
}
