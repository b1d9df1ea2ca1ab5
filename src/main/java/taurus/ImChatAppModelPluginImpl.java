package taurus;

/**
 * The ImChatAppModelPlugin built by the registry's factory.
 */
public class ImChatAppModelPluginImpl implements ImChatAppModelPlugin, PluginImpl {
}
