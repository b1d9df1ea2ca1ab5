package taurus;

/**
 * The ImChatMenuCopyLinkGb built by the registry's factory.
 */
public class ImChatMenuCopyLinkGbImpl implements ImChatMenuCopyLinkGb, PluginImpl {
}
