package taurus;

/**
 * The gmp built by ExtensionRegistry.GmpFactory.
 */
public class gmq implements gmp, PluginImpl {
}
