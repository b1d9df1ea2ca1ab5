package taurus;

/**
 * The ImChatPhotoBrowserTangle built by the registry's factory.
 */
public class ImChatPhotoBrowserTangleImpl implements ImChatPhotoBrowserTangle, PluginImpl {
}
