package taurus;

/**
 * The type ExtensionRegistry.GlhFactory builds; registerAll registers no key for it.
 */
public interface glh {
}
