package taurus;

/**
 * The ImConversationSettingMenuClearPluginV2 built by the registry's factory.
 */
public class ImConversationSettingMenuClearPluginV2Impl implements ImConversationSettingMenuClearPluginV2, PluginImpl {
}
