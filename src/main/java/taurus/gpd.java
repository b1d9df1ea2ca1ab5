package taurus;

/**
 * The type ExtensionRegistry.GpdFactory builds; registerAll registers no key for it.
 */
public interface gpd {
}
