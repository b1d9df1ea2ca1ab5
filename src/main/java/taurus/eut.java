package taurus;

/**
 * The eus built by ExtensionRegistry.EusFactory.
 */
public class eut implements eus, PluginImpl {
}
