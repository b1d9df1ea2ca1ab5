package taurus;

/**
 * The to built by ExtensionRegistry.ToFactory.
 */
public class tp implements to, PluginImpl {
}
