package taurus;

/**
 * The type ExtensionRegistry.TranslatePluginFactory builds; registerAll registers no key for it.
 */
public interface TranslatePlugin {
}
