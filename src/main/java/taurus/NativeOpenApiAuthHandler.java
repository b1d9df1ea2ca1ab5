package taurus;

/**
 * The extension point registered under "native_open_api_auth_handler".
 */
public interface NativeOpenApiAuthHandler {
}
