package taurus;

/**
 * The type ExtensionRegistry.DylFactory builds; registerAll registers no key for it.
 */
public interface dyl {
}
