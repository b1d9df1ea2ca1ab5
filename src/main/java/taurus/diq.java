package taurus;

/**
 * The dip built by ExtensionRegistry.DipFactory.
 */
public class diq implements dip, PluginImpl {
}
