package taurus;

/**
 * The type ExtensionRegistry.PhotoDingFactory builds; registerAll registers no key for it.
 */
public interface PhotoDing {
}
