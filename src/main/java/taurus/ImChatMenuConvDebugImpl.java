package taurus;

/**
 * The ImChatMenuConvDebug built by the registry's factory.
 */
public class ImChatMenuConvDebugImpl implements ImChatMenuConvDebug, PluginImpl {
}
