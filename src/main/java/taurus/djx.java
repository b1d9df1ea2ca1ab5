package taurus;

/**
 * The type ExtensionRegistry.DjxFactory builds; registerAll registers no key for it.
 */
public interface djx {
}
