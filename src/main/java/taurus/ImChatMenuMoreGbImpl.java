package taurus;

/**
 * The ImChatMenuMoreGb built by the registry's factory.
 */
public class ImChatMenuMoreGbImpl implements ImChatMenuMoreGb, PluginImpl {
}
