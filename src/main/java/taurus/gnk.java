package taurus;

/**
 * The gnj built by ExtensionRegistry.GnjFactory.
 */
public class gnk implements gnj, PluginImpl {
}
