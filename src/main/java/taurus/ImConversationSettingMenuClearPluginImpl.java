package taurus;

/**
 * The ImConversationSettingMenuClearPlugin built by the registry's factory.
 */
public class ImConversationSettingMenuClearPluginImpl implements ImConversationSettingMenuClearPlugin, PluginImpl {
}
