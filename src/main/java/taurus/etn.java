package taurus;

/**
 * The etm built by ExtensionRegistry.EtmFactory.
 */
public class etn implements etm, PluginImpl {
}
