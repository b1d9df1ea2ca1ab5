package taurus;

/**
 * The TitleSettingMenu built by ExtensionRegistry.TitleSettingMenuFactory2.
 */
public class TitleSettingMenuImpl implements TitleSettingMenu, PluginImpl {
}
