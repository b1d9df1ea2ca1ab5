package taurus;

/**
 * A {@link JsApiInterceptor} of the web module.
 */
public interface ApiInterceptor extends JsApiInterceptor {
}
