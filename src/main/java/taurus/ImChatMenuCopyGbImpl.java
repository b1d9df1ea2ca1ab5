package taurus;

/**
 * The ImChatMenuCopyGb built by the registry's factory.
 */
public class ImChatMenuCopyGbImpl implements ImChatMenuCopyGb, PluginImpl {
}
