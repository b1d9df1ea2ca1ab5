package taurus;

/**
 * The ImChatUnreadClick built by the registry's factory.
 */
public class ImChatUnreadClickImpl implements ImChatUnreadClick, PluginImpl {
}
