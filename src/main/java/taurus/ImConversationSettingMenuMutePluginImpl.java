package taurus;

/**
 * The ImConversationSettingMenuMutePlugin built by the registry's factory.
 */
public class ImConversationSettingMenuMutePluginImpl implements ImConversationSettingMenuMutePlugin, PluginImpl {
}
