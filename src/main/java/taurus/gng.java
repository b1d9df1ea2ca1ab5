package taurus;

/**
 * The gnf built by ExtensionRegistry.GnfFactory.
 */
public class gng implements gnf, PluginImpl {
}
