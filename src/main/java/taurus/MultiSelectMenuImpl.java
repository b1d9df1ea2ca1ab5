package taurus;

/**
 * The MultiSelectMenu built by ExtensionRegistry.MultiSelectMenuFactory.
 */
public class MultiSelectMenuImpl implements MultiSelectMenu, PluginImpl {
}
