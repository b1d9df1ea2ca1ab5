package taurus;

/**
 * The type ExtensionRegistry.ReadReceiptPluginFactory builds; registerAll registers no key for it.
 */
public interface ReadReceiptPlugin {
}
