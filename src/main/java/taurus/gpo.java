package taurus;

/**
 * The gpn built by ExtensionRegistry.GpnFactory.
 */
public class gpo implements gpn, PluginImpl {
}
