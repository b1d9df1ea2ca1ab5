package taurus;

/**
 * The extension point registered under "taurus_open_api_js_bridge".
 */
public interface TaurusOpenApiJsBridge {
}
