package taurus;

/**
 * The extension point registered under "im_conversationSetting_menu_user_profile_plugin".
 */
public interface ImConversationSettingMenuUserProfilePlugin {
}
