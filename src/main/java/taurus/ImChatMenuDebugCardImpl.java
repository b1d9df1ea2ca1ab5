package taurus;

/**
 * The ImChatMenuDebugCard built by the registry's factory.
 */
public class ImChatMenuDebugCardImpl implements ImChatMenuDebugCard, PluginImpl {
}
