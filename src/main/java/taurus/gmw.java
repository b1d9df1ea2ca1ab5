package taurus;

/**
 * The gmv built by ExtensionRegistry.GmvFactory.
 */
public class gmw implements gmv, PluginImpl {
}
