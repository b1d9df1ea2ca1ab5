package taurus;

/**
 * The ImChatTitlePlugin built by the registry's factory.
 */
public class ImChatTitlePluginImpl implements ImChatTitlePlugin, PluginImpl {
}
