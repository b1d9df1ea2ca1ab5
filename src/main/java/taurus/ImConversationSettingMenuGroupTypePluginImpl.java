package taurus;

/**
 * The ImConversationSettingMenuGroupTypePlugin built by the registry's factory: the @RegisterPlugin class
 * GroupConversationSettingGroupTypePlugin.
 */
public class ImConversationSettingMenuGroupTypePluginImpl extends GroupConversationSettingGroupTypePlugin implements ImConversationSettingMenuGroupTypePlugin, PluginImpl {
}
