package taurus;

/**
 * The extension point registered under "im_conversationSetting_menu_disband_group_plugin".
 */
public interface ImConversationSettingMenuDisbandGroupPlugin {
}
