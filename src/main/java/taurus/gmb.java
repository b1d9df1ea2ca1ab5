package taurus;

/**
 * The type ExtensionRegistry.GmbFactory builds; registerAll registers no key for it.
 */
public interface gmb {
}
