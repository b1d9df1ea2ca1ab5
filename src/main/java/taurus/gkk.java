package taurus;

/**
 * The type ExtensionRegistry.GkkFactory builds; registerAll registers no key for it.
 */
public interface gkk {
}
