package taurus;

/**
 * The type ExtensionRegistry.ApiManagerInitializerFactory2 builds; registerAll registers no key for it.
 */
public interface ApiManagerInitializer {
}
