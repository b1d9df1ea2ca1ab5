package taurus;

/**
 * The JsonHomeSettingMenu built by the registry's factory.
 */
public class JsonHomeSettingMenuImpl implements JsonHomeSettingMenu, PluginImpl {
}
