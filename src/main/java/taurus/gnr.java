package taurus;

/**
 * The type ExtensionRegistry.GnrFactory builds; registerAll registers no key for it.
 */
public interface gnr {
}
