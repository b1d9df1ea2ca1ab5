package taurus;

/**
 * The type ExtensionRegistry.BottomMenuFavoriteFactory builds; registerAll registers no key for it.
 */
public interface BottomMenuFavorite {
}
