package taurus;

/**
 * The dih built by ExtensionRegistry.DihFactory.
 */
public class dii implements dih, PluginImpl {
}
