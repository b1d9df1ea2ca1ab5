package taurus;

/**
 * The NativeOpenApiAuthHandler built by the registry's factory.
 */
public class NativeOpenApiAuthHandlerImpl implements NativeOpenApiAuthHandler, PluginImpl {
}
