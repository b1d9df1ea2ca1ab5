package taurus;

/**
 * The type ExtensionRegistry.GldFactory builds; registerAll registers no key for it.
 */
public interface gld {
}
