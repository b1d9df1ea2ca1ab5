package taurus;

/**
 * The VpnExtension built by the registry's factory.
 */
public class VpnExtensionImpl implements VpnExtension, PluginImpl {
}
