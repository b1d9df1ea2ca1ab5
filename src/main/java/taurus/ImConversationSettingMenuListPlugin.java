package taurus;

/**
 * The extension point registered under "im_conversationSetting_menu_list_plugin".
 */
public interface ImConversationSettingMenuListPlugin {
}
