package taurus;

/**
 * The type ExtensionRegistry.GnzFactory builds; registerAll registers no key for it.
 */
public interface gnz {
}
