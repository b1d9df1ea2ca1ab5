package taurus;

/**
 * The type ExtensionRegistry.GjyFactory builds; registerAll registers no key for it.
 */
public interface gjy {
}
