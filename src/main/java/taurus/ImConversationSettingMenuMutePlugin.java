package taurus;

/**
 * The extension point registered under "im_conversationSetting_menu_mute_plugin".
 */
public interface ImConversationSettingMenuMutePlugin {
}
