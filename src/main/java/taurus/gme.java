package taurus;

/**
 * The gmd built by ExtensionRegistry.GmdFactory.
 */
public class gme implements gmd, PluginImpl {
}
