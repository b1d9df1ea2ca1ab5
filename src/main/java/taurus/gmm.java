package taurus;

/**
 * The gml built by ExtensionRegistry.GmlFactory.
 */
public class gmm implements gml, PluginImpl {
}
