package taurus;

/**
 * The extension point registered under "im_conversationSetting_menu_robot_plugin".
 */
public interface ImConversationSettingMenuRobotPlugin {
}
