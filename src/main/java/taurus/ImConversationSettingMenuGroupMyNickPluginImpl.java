package taurus;

/**
 * The ImConversationSettingMenuGroupMyNickPlugin built by the registry's factory.
 */
public class ImConversationSettingMenuGroupMyNickPluginImpl implements ImConversationSettingMenuGroupMyNickPlugin, PluginImpl {
}
