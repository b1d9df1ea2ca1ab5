package taurus;

/**
 * The type ExtensionRegistry.PhotoShareFactory builds; registerAll registers no key for it.
 */
public interface PhotoShare {
}
