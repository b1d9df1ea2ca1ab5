package taurus;

/**
 * The type ExtensionRegistry.DjpFactory builds; registerAll registers no key for it.
 */
public interface djp {
}
