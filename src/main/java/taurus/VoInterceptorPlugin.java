package taurus;

/**
 * The type ExtensionRegistry.VoInterceptorPluginFactory2 builds; registerAll registers no key for it.
 */
public interface VoInterceptorPlugin {
}
