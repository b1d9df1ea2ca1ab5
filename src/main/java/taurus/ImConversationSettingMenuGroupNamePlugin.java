package taurus;

/**
 * The extension point registered under "im_conversationSetting_menu_groupName_plugin".
 */
public interface ImConversationSettingMenuGroupNamePlugin {
}
