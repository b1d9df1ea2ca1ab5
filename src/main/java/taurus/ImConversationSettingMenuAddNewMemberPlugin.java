package taurus;

/**
 * The extension point registered under "im_conversationSetting_menu_add_new_member_plugin".
 */
public interface ImConversationSettingMenuAddNewMemberPlugin {
}
