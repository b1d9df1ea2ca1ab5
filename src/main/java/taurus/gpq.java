package taurus;

/**
 * The gpp built by ExtensionRegistry.GppFactory.
 */
public class gpq implements gpp, PluginImpl {
}
