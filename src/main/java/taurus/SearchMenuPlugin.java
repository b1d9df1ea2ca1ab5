package taurus;

/**
 * The type ExtensionRegistry.SearchMenuPluginFactory2 builds; registerAll registers no key for it.
 */
public interface SearchMenuPlugin {
}
