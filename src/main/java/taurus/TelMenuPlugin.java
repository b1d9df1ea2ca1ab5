package taurus;

/**
 * The type ExtensionRegistry.TelMenuPluginFactory builds; registerAll registers no key for it.
 */
public interface TelMenuPlugin {
}
