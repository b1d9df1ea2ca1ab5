package taurus;

/**
 * The ImChatMenuReply built by the registry's factory.
 */
public class ImChatMenuReplyImpl implements ImChatMenuReply, PluginImpl {
}
