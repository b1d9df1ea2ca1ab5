package taurus;

/**
 * The type ExtensionRegistry.GkrFactory builds; registerAll registers no key for it.
 */
public interface gkr {
}
