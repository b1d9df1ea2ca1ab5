package taurus;

/**
 * The type ExtensionRegistry.ZmFactory builds; registerAll registers no key for it.
 */
public interface zm {
}
