package taurus;

/**
 * The eum built by ExtensionRegistry.EumFactory.
 */
public class eun implements eum, PluginImpl {
}
