package taurus;

/**
 * The gph built by ExtensionRegistry.GphFactory.
 */
public class gpi implements gph, PluginImpl {
}
