package taurus;

/**
 * The din built by ExtensionRegistry.DinFactory.
 */
public class dio implements din, PluginImpl {
}
