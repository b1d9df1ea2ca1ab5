package taurus;

/**
 * The gnz built by ExtensionRegistry.GnzFactory.
 */
public class goa implements gnz, PluginImpl {
}
