package taurus;

/**
 * The ImChatPhotoBrowserComments built by the registry's factory.
 */
public class ImChatPhotoBrowserCommentsImpl implements ImChatPhotoBrowserComments, PluginImpl {
}
