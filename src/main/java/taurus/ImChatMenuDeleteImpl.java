package taurus;

/**
 * The ImChatMenuDelete built by the registry's factory.
 */
public class ImChatMenuDeleteImpl implements ImChatMenuDelete, PluginImpl {
}
