package taurus;

/**
 * The gnn built by ExtensionRegistry.GnnFactory.
 */
public class gno implements gnn, PluginImpl {
}
