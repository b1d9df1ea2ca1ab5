package taurus;

/**
 * The djr built by ExtensionRegistry.DjrFactory.
 */
public class djs implements djr, PluginImpl {
}
