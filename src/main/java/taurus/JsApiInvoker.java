package taurus;

/**
 * Runs a handler for an action; a handler that throws answers error "3" with its message.
 */
public class JsApiInvoker {
    private final JsApiHandler handler;

    public JsApiInvoker(JsApiHandler handler) {
        this.handler = handler;
    }

    public void invoke(String action, ApiContext apiContext, ApiCallback callback) {
        try {
            handler.handle(action, apiContext, callback);
        } catch (Exception e) {
            Log2.error("taurusWeb", "JsApiInvoker", action + " failed", e);
            callback.respondError("3", String.valueOf(e.getMessage()));
        }
    }
}
