package taurus;

/**
 * The ImConversationSettingMenuUserProfilePlugin built by the registry's factory.
 */
public class ImConversationSettingMenuUserProfilePluginImpl implements ImConversationSettingMenuUserProfilePlugin, PluginImpl {
}
