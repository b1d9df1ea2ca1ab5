package taurus;

/**
 * The ImChatPhotoBrowserLike built by the registry's factory.
 */
public class ImChatPhotoBrowserLikeImpl implements ImChatPhotoBrowserLike, PluginImpl {
}
