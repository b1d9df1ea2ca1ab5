package taurus;

/**
 * The type ExtensionRegistry.GmdFactory builds; registerAll registers no key for it.
 */
public interface gmd {
}
