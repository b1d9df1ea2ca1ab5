package taurus;

/**
 * The extension point registered under "im_conversationSetting_menu_quitGroup_plugin".
 */
public interface ImConversationSettingMenuQuitGroupPlugin {
}
