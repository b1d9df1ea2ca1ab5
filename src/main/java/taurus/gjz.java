package taurus;

/**
 * The gjy built by ExtensionRegistry.GjyFactory.
 */
public class gjz implements gjy, PluginImpl {
}
