package taurus;

/**
 * The ImConversationSettingMenuQuitGroupPlugin built by the registry's factory.
 */
public class ImConversationSettingMenuQuitGroupPluginImpl implements ImConversationSettingMenuQuitGroupPlugin, PluginImpl {
}
