package taurus;

/**
 * The ImChatPhotoBrowserFavorite built by the registry's factory.
 */
public class ImChatPhotoBrowserFavoriteImpl implements ImChatPhotoBrowserFavorite, PluginImpl {
}
