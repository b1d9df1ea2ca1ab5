package taurus;

/**
 * The ihh built by ExtensionRegistry.IhhFactory.
 */
public class ihi implements ihh, PluginImpl {
}
