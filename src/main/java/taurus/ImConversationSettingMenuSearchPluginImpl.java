package taurus;

/**
 * The ImConversationSettingMenuSearchPlugin built by the registry's factory.
 */
public class ImConversationSettingMenuSearchPluginImpl implements ImConversationSettingMenuSearchPlugin, PluginImpl {
}
