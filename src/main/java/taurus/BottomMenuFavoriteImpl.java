package taurus;

/**
 * The BottomMenuFavorite built by ExtensionRegistry.BottomMenuFavoriteFactory.
 */
public class BottomMenuFavoriteImpl implements BottomMenuFavorite, PluginImpl {
}
