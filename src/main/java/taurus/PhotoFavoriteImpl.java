package taurus;

/**
 * The PhotoFavorite built by ExtensionRegistry.PhotoFavoriteFactory.
 */
public class PhotoFavoriteImpl implements PhotoFavorite, PluginImpl {
}
