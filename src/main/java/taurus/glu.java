package taurus;

/**
 * The glt built by ExtensionRegistry.GltFactory.
 */
public class glu implements glt, PluginImpl {
}
