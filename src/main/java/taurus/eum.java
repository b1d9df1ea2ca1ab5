package taurus;

/**
 * The type ExtensionRegistry.EumFactory builds; registerAll registers no key for it.
 */
public interface eum {
}
