package taurus;

/**
 * The type ExtensionRegistry.PhotoEditFactory builds; registerAll registers no key for it.
 */
public interface PhotoEdit {
}
