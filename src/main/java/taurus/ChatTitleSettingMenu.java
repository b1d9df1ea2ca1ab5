package taurus;

/**
 * The extension point registered under "chat_title_setting_menu".
 */
public interface ChatTitleSettingMenu {
}
