package taurus;

/**
 * The ImChatComplaintPlugin built by the registry's factory.
 */
public class ImChatComplaintPluginImpl implements ImChatComplaintPlugin, PluginImpl {
}
