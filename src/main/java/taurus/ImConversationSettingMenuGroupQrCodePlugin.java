package taurus;

/**
 * The extension point registered under "im_conversationSetting_menu_groupQrCode_plugin".
 */
public interface ImConversationSettingMenuGroupQrCodePlugin {
}
