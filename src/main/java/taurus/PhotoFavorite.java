package taurus;

/**
 * The type ExtensionRegistry.PhotoFavoriteFactory builds; registerAll registers no key for it.
 */
public interface PhotoFavorite {
}
