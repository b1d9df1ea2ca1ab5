package taurus;

/**
 * The type ExtensionRegistry.GllFactory builds; registerAll registers no key for it.
 */
public interface gll {
}
