package taurus;

/**
 * The type ExtensionRegistry.PhotoDeleteFactory builds; registerAll registers no key for it.
 */
public interface PhotoDelete {
}
