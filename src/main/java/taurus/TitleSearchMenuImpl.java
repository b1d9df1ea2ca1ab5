package taurus;

/**
 * The TitleSearchMenu built by ExtensionRegistry.TitleSearchMenuFactory.
 */
public class TitleSearchMenuImpl implements TitleSearchMenu, PluginImpl {
}
