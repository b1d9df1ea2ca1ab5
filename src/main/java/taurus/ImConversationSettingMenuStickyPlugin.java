package taurus;

/**
 * The extension point registered under "im_conversationSetting_menu_sticky_plugin".
 */
public interface ImConversationSettingMenuStickyPlugin {
}
