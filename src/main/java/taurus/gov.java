package taurus;

/**
 * The type ExtensionRegistry.GovFactory builds; registerAll registers no key for it.
 */
public interface gov {
}
