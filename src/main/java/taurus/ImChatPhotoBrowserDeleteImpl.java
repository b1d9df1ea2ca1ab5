package taurus;

/**
 * The ImChatPhotoBrowserDelete built by the registry's factory.
 */
public class ImChatPhotoBrowserDeleteImpl implements ImChatPhotoBrowserDelete, PluginImpl {
}
