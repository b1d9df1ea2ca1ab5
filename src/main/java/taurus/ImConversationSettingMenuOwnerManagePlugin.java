package taurus;

/**
 * The extension point registered under "im_conversationSetting_menu_ownerManage_plugin".
 */
public interface ImConversationSettingMenuOwnerManagePlugin {
}
