package taurus;

/**
 * The type ExtensionRegistry.GlpFactory builds; registerAll registers no key for it.
 */
public interface glp {
}
