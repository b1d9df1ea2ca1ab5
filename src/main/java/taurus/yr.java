package taurus;

/**
 * The yq built by ExtensionRegistry.YqFactory.
 */
public class yr implements yq, PluginImpl {
}
