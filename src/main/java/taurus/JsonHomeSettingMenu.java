package taurus;

/**
 * The extension point registered under "json_home_setting_menu".
 */
public interface JsonHomeSettingMenu {
}
