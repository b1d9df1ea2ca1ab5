package taurus;

/**
 * The ImChatMenuForwardGb built by the registry's factory.
 */
public class ImChatMenuForwardGbImpl implements ImChatMenuForwardGb, PluginImpl {
}
