package taurus;

/**
 * The ImConversationSettingMenuRobotPlugin built by the registry's factory: the @RegisterPlugin class
 * GroupConversationSettingRobotMenuPlugin.
 */
public class ImConversationSettingMenuRobotPluginImpl extends GroupConversationSettingRobotMenuPlugin implements ImConversationSettingMenuRobotPlugin, PluginImpl {
}
