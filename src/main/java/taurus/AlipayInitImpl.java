package taurus;

/**
 * The AlipayInit built by ExtensionRegistry.AlipayInitFactory.
 */
public class AlipayInitImpl implements AlipayInit, PluginImpl {
}
