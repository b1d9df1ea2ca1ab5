package taurus;

/**
 * The ImChatMenuRecallGb built by the registry's factory.
 */
public class ImChatMenuRecallGbImpl implements ImChatMenuRecallGb, PluginImpl {
}
