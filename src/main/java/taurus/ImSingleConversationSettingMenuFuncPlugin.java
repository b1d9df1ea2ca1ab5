package taurus;

/**
 * The extension point registered under "im_single_conversationSetting_menu_func_plugin".
 */
public interface ImSingleConversationSettingMenuFuncPlugin {
}
