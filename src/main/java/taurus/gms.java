package taurus;

/**
 * The gmr built by ExtensionRegistry.GmrFactory.
 */
public class gms implements gmr, PluginImpl {
}
