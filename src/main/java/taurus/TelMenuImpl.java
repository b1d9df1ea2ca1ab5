package taurus;

/**
 * The TelMenu built by ExtensionRegistry.TelMenuFactory2.
 */
public class TelMenuImpl implements TelMenu, PluginImpl {
}
