package taurus;

/**
 * The gnb built by ExtensionRegistry.GnbFactory.
 */
public class gnc implements gnb, PluginImpl {
}
