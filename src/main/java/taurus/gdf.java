package taurus;

/**
 * The gde built by ExtensionRegistry.GdeFactory.
 */
public class gdf implements gde, PluginImpl {
}
