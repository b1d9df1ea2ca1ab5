package taurus;

/**
 * The ImChatMenuReplyGb built by the registry's factory.
 */
public class ImChatMenuReplyGbImpl implements ImChatMenuReplyGb, PluginImpl {
}
