package taurus;

/**
 * The dyl built by ExtensionRegistry.DylFactory.
 */
public class dym implements dyl, PluginImpl {
}
