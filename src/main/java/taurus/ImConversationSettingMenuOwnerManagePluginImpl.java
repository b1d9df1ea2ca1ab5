package taurus;

/**
 * The ImConversationSettingMenuOwnerManagePlugin built by the registry's factory.
 */
public class ImConversationSettingMenuOwnerManagePluginImpl implements ImConversationSettingMenuOwnerManagePlugin, PluginImpl {
}
