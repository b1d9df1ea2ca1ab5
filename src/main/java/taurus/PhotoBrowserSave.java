package taurus;

/**
 * The type ExtensionRegistry.PhotoBrowserSaveFactory2 builds; registerAll registers no key for it.
 */
public interface PhotoBrowserSave {
}
