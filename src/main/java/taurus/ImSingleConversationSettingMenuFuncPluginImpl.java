package taurus;

/**
 * The ImSingleConversationSettingMenuFuncPlugin built by the registry's factory: the @RegisterPlugin class
 * SingleConversationSettingFuncPlugin.
 */
public class ImSingleConversationSettingMenuFuncPluginImpl extends SingleConversationSettingFuncPlugin implements ImSingleConversationSettingMenuFuncPlugin, PluginImpl {
}
