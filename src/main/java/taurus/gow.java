package taurus;

/**
 * The gov built by ExtensionRegistry.GovFactory.
 */
public class gow implements gov, PluginImpl {
}
