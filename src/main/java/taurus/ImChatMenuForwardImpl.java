package taurus;

/**
 * The ImChatMenuForward built by the registry's factory.
 */
public class ImChatMenuForwardImpl implements ImChatMenuForward, PluginImpl {
}
