package taurus;

/**
 * The type ExtensionRegistry.GltFactory builds; registerAll registers no key for it.
 */
public interface glt {
}
