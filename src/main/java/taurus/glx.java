package taurus;

/**
 * The type ExtensionRegistry.GlxFactory builds; registerAll registers no key for it.
 */
public interface glx {
}
