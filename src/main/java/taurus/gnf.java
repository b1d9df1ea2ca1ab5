package taurus;

/**
 * The type ExtensionRegistry.GnfFactory builds; registerAll registers no key for it.
 */
public interface gnf {
}
