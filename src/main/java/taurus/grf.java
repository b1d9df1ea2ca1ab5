package taurus;

/**
 * The gre built by ExtensionRegistry.GreFactory.
 */
public class grf implements gre, PluginImpl {
}
