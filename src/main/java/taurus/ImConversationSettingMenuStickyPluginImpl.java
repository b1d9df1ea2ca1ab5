package taurus;

/**
 * The ImConversationSettingMenuStickyPlugin built by the registry's factory.
 */
public class ImConversationSettingMenuStickyPluginImpl implements ImConversationSettingMenuStickyPlugin, PluginImpl {
}
