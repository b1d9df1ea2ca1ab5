package taurus;

/**
 * The ImChatMenuCopyLink built by the registry's factory.
 */
public class ImChatMenuCopyLinkImpl implements ImChatMenuCopyLink, PluginImpl {
}
