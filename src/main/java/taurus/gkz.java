package taurus;

/**
 * The type ExtensionRegistry.GkzFactory builds; registerAll registers no key for it.
 */
public interface gkz {
}
