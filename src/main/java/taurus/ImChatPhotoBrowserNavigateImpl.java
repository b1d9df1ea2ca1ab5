package taurus;

/**
 * The ImChatPhotoBrowserNavigate built by the registry's factory.
 */
public class ImChatPhotoBrowserNavigateImpl implements ImChatPhotoBrowserNavigate, PluginImpl {
}
