package taurus;

/**
 * The type ExtensionRegistry.GmlFactory builds; registerAll registers no key for it.
 */
public interface gml {
}
