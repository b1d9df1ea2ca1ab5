package taurus;

/**
 * The extension point registered under "im_conversationSetting_menu_disband_plugin".
 */
public interface ImConversationSettingMenuDisbandPlugin {
}
