package taurus;

/**
 * The gkx built by ExtensionRegistry.GkxFactory.
 */
public class gky implements gkx, PluginImpl {
}
