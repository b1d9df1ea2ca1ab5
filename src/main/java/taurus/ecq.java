package taurus;

/**
 * The ecp built by ExtensionRegistry.EcpFactory.
 */
public class ecq implements ecp, PluginImpl {
}
