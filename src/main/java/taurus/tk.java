package taurus;

/**
 * The tj built by ExtensionRegistry.TjFactory.
 */
public class tk implements tj, PluginImpl {
}
