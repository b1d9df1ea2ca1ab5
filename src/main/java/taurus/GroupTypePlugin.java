package taurus;

/**
 * The type ExtensionRegistry.GroupTypePluginFactory2 builds; registerAll registers no key for it.
 */
public interface GroupTypePlugin {
}
