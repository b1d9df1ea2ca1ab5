package taurus;

/**
 * The type ExtensionRegistry.DingMessagePluginFactory builds; registerAll registers no key for it.
 */
public interface DingMessagePlugin {
}
