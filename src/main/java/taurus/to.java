package taurus;

/**
 * The type ExtensionRegistry.ToFactory builds; registerAll registers no key for it.
 */
public interface to {
}
