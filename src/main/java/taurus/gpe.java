package taurus;

/**
 * The gpd built by ExtensionRegistry.GpdFactory.
 */
public class gpe implements gpd, PluginImpl {
}
