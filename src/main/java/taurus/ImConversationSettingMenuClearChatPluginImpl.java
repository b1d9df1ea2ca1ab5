package taurus;

/**
 * The ImConversationSettingMenuClearChatPlugin built by the registry's factory.
 */
public class ImConversationSettingMenuClearChatPluginImpl implements ImConversationSettingMenuClearChatPlugin, PluginImpl {
}
