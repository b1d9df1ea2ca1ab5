package taurus;

/**
 * The ImConversationSettingMenuGroupNamePlugin built by the registry's factory.
 */
public class ImConversationSettingMenuGroupNamePluginImpl implements ImConversationSettingMenuGroupNamePlugin, PluginImpl {
}
