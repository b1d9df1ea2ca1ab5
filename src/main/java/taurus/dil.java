package taurus;

/**
 * The type ExtensionRegistry.DilFactory builds; registerAll registers no key for it.
 */
public interface dil {
}
