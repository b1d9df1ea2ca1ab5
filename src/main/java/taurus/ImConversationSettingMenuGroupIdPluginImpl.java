package taurus;

/**
 * The ImConversationSettingMenuGroupIdPlugin built by the registry's factory.
 */
public class ImConversationSettingMenuGroupIdPluginImpl implements ImConversationSettingMenuGroupIdPlugin, PluginImpl {
}
