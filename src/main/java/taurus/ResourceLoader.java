package taurus;

/**
 * The type ExtensionRegistry.ResourceLoaderFactory builds; registerAll registers no key for it.
 */
public interface ResourceLoader {
}
