package taurus;

/**
 * The type ExtensionRegistry.GlbFactory builds; registerAll registers no key for it.
 */
public interface glb {
}
