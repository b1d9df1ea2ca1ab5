package taurus;

/**
 * The ImConversationSettingMenuListPlugin built by the registry's factory.
 */
public class ImConversationSettingMenuListPluginImpl implements ImConversationSettingMenuListPlugin, PluginImpl {
}
