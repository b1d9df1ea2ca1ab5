package taurus;

/**
 * The ImConversationSettingAnnouncePlugin built by the registry's factory.
 */
public class ImConversationSettingAnnouncePluginImpl implements ImConversationSettingAnnouncePlugin, PluginImpl {
}
