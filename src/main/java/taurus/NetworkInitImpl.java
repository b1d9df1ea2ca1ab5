package taurus;

/**
 * The NetworkInit built by ExtensionRegistry.NetworkInitFactory.
 */
public class NetworkInitImpl implements NetworkInit, PluginImpl {
}
