package taurus;

/**
 * The ImChatPhotoBrowserForward built by the registry's factory.
 */
public class ImChatPhotoBrowserForwardImpl implements ImChatPhotoBrowserForward, PluginImpl {
}
