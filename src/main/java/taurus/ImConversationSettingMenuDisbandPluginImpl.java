package taurus;

/**
 * The ImConversationSettingMenuDisbandPlugin built by the registry's factory.
 */
public class ImConversationSettingMenuDisbandPluginImpl implements ImConversationSettingMenuDisbandPlugin, PluginImpl {
}
