package taurus;

/**
 * The ImConversationSettingFileSinglePlugin built by the registry's factory: the @RegisterPlugin class
 * SingleConversationSettingFilePlugin.
 */
public class ImConversationSettingFileSinglePluginImpl extends SingleConversationSettingFilePlugin implements ImConversationSettingFileSinglePlugin, PluginImpl {
}
