package taurus;

/**
 * The fuu built by ExtensionRegistry.FuuFactory.
 */
public class fuv implements fuu, PluginImpl {
}
