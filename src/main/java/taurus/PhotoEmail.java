package taurus;

/**
 * The type ExtensionRegistry.PhotoEmailFactory2 builds; registerAll registers no key for it.
 */
public interface PhotoEmail {
}
