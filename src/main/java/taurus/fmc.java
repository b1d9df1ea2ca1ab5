package taurus;

/**
 * The type ExtensionRegistry.FmcFactory builds; registerAll registers no key for it.
 */
public interface fmc {
}
