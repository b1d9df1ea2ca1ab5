package taurus;

/**
 * The type ExtensionRegistry.FavoriteMenuFactory builds; registerAll registers no key for it.
 */
public interface FavoriteMenu {
}
