package taurus;

/**
 * The ImVideoConfChatAppModelPlugin built by the registry's factory.
 */
public class ImVideoConfChatAppModelPluginImpl implements ImVideoConfChatAppModelPlugin, PluginImpl {
}
