package taurus;

/**
 * The type ExtensionRegistry.GnxFactory builds; registerAll registers no key for it.
 */
public interface gnx {
}
