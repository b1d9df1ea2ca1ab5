package taurus;

/**
 * The extension point registered under "im_conversationSetting_menu_search_plugin".
 */
public interface ImConversationSettingMenuSearchPlugin {
}
