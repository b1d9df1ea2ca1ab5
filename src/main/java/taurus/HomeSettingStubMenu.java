package taurus;

/**
 * The extension point registered under "home_setting_stub_menu".
 */
public interface HomeSettingStubMenu {
}
