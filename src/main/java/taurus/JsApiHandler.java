package taurus;

/**
 * Carries out one JS API action and answers through the callback.
 */
public interface JsApiHandler {
    void handle(String action, ApiContext apiContext, ApiCallback callback) throws Exception;
}
