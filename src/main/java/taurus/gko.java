package taurus;

/**
 * The gkn built by ExtensionRegistry.GknFactory.
 */
public class gko implements gkn, PluginImpl {
}
