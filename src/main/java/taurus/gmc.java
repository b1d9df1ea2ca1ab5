package taurus;

/**
 * The gmb built by ExtensionRegistry.GmbFactory.
 */
public class gmc implements gmb, PluginImpl {
}
