package taurus;

/**
 * The type ExtensionRegistry.GdeFactory builds; registerAll registers no key for it.
 */
public interface gde {
}
