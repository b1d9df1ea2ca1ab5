package taurus;

/**
 * The type ExtensionRegistry.DjrFactory builds; registerAll registers no key for it.
 */
public interface djr {
}
