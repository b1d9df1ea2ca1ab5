package taurus;

/**
 * The type ExtensionRegistry.GroupAppPluginFactory builds; registerAll registers no key for it.
 */
public interface GroupAppPlugin {
}
