package taurus;

/**
 * The gnr built by ExtensionRegistry.GnrFactory.
 */
public class gns implements gnr, PluginImpl {
}
