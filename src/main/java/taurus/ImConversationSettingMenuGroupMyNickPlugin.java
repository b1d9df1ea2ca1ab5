package taurus;

/**
 * The extension point registered under "im_conversationSetting_menu_groupMyNick_plugin".
 */
public interface ImConversationSettingMenuGroupMyNickPlugin {
}
