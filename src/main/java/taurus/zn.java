package taurus;

/**
 * The zm built by ExtensionRegistry.ZmFactory.
 */
public class zn implements zm, PluginImpl {
}
