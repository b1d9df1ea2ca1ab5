package taurus;

/**
 * The type ExtensionRegistry.TjFactory builds; registerAll registers no key for it.
 */
public interface tj {
}
