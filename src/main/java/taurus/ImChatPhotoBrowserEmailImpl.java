package taurus;

/**
 * The ImChatPhotoBrowserEmail built by the registry's factory.
 */
public class ImChatPhotoBrowserEmailImpl implements ImChatPhotoBrowserEmail, PluginImpl {
}
