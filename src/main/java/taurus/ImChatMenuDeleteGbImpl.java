package taurus;

/**
 * The ImChatMenuDeleteGb built by the registry's factory.
 */
public class ImChatMenuDeleteGbImpl implements ImChatMenuDeleteGb, PluginImpl {
}
