package taurus;

/**
 * The type ExtensionRegistry.DiaFactory builds; registerAll registers no key for it.
 */
public interface dia {
}
