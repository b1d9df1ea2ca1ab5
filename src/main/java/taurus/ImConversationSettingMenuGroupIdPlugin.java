package taurus;

/**
 * The extension point registered under "im_conversationSetting_menu_groupId_plugin".
 */
public interface ImConversationSettingMenuGroupIdPlugin {
}
