package taurus;

/**
 * The gnx built by ExtensionRegistry.GnxFactory.
 */
public class gny implements gnx, PluginImpl {
}
