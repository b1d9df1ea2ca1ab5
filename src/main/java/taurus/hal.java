package taurus;

/**
 * The type ExtensionRegistry.HalFactory builds; registerAll registers no key for it.
 */
public interface hal {
}
