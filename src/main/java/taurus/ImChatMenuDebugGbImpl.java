package taurus;

/**
 * The ImChatMenuDebugGb built by the registry's factory.
 */
public class ImChatMenuDebugGbImpl implements ImChatMenuDebugGb, PluginImpl {
}
