package taurus;

/**
 * The gop built by ExtensionRegistry.GopFactory.
 */
public class goq implements gop, PluginImpl {
}
