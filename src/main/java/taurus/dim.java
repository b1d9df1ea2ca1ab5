package taurus;

/**
 * The dil built by ExtensionRegistry.DilFactory.
 */
public class dim implements dil, PluginImpl {
}
