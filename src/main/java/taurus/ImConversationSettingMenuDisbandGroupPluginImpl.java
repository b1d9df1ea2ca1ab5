package taurus;

/**
 * The ImConversationSettingMenuDisbandGroupPlugin built by the registry's factory.
 */
public class ImConversationSettingMenuDisbandGroupPluginImpl implements ImConversationSettingMenuDisbandGroupPlugin, PluginImpl {
}
