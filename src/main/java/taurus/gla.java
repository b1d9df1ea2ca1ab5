package taurus;

/**
 * The gkz built by ExtensionRegistry.GkzFactory.
 */
public class gla implements gkz, PluginImpl {
}
