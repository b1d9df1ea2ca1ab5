package taurus;

/**
 * The HomeSettingStubMenu built by the registry's factory.
 */
public class HomeSettingStubMenuImpl implements HomeSettingStubMenu, PluginImpl {
}
