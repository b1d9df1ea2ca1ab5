package taurus;

/**
 * The ImChatMenuRecall built by the registry's factory.
 */
public class ImChatMenuRecallImpl implements ImChatMenuRecall, PluginImpl {
}
