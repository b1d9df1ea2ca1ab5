package taurus;

/**
 * The ImChatNavigatorPlugin built by the registry's factory.
 */
public class ImChatNavigatorPluginImpl implements ImChatNavigatorPlugin, PluginImpl {
}
