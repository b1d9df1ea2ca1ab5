package taurus;

/**
 * The type ExtensionRegistry.GnbFactory builds; registerAll registers no key for it.
 */
public interface gnb {
}
