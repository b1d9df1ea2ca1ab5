package taurus;

/**
 * The TitleInfoMenu built by ExtensionRegistry.TitleInfoMenuFactory.
 */
public class TitleInfoMenuImpl implements TitleInfoMenu, PluginImpl {
}
