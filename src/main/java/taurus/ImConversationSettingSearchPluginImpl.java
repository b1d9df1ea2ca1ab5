package taurus;

/**
 * The ImConversationSettingSearchPlugin built by the registry's factory.
 */
public class ImConversationSettingSearchPluginImpl implements ImConversationSettingSearchPlugin, PluginImpl {
}
