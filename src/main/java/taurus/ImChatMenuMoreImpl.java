package taurus;

/**
 * The ImChatMenuMore built by the registry's factory.
 */
public class ImChatMenuMoreImpl implements ImChatMenuMore, PluginImpl {
}
