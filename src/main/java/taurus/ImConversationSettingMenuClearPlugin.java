package taurus;

/**
 * The extension point registered under "im_conversationSetting_menu_clear_plugin".
 */
public interface ImConversationSettingMenuClearPlugin {
}
