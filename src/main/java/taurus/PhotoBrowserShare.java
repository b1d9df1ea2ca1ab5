package taurus;

/**
 * The type ExtensionRegistry.PhotoBrowserShareFactory builds; registerAll registers no key for it.
 */
public interface PhotoBrowserShare {
}
