package taurus;

/**
 * The grn built by ExtensionRegistry.GrnFactory.
 */
public class gro implements grn, PluginImpl {
}
