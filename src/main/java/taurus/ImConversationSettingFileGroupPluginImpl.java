package taurus;

/**
 * The ImConversationSettingFileGroupPlugin built by the registry's factory.
 */
public class ImConversationSettingFileGroupPluginImpl implements ImConversationSettingFileGroupPlugin, PluginImpl {
}
