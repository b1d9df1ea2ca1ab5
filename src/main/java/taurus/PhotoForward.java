package taurus;

/**
 * The type ExtensionRegistry.PhotoForwardFactory2 builds; registerAll registers no key for it.
 */
public interface PhotoForward {
}
