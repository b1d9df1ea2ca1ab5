package taurus;

/**
 * The hal built by ExtensionRegistry.HalFactory.
 */
public class ham implements hal, PluginImpl {
}
