package taurus;

/**
 * The type ExtensionRegistry.WatermarkPluginFactory2 builds; registerAll registers no key for it.
 */
public interface WatermarkPlugin {
}
