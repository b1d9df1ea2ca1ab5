package taurus;

/**
 * The gll built by ExtensionRegistry.GllFactory.
 */
public class glm implements gll, PluginImpl {
}
