package taurus;

/**
 * The extension point registered under "im_conversationSetting_menu_groupType_plugin".
 */
public interface ImConversationSettingMenuGroupTypePlugin {
}
