package taurus;

/**
 * The glx built by ExtensionRegistry.GlxFactory.
 */
public class gly implements glx, PluginImpl {
}
