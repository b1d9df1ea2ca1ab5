package taurus;

/**
 * The gld built by ExtensionRegistry.GldFactory.
 */
public class gle implements gld, PluginImpl {
}
