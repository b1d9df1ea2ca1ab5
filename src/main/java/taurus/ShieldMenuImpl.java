package taurus;

/**
 * The ShieldMenu built by ExtensionRegistry.ShieldMenuFactory2.
 */
public class ShieldMenuImpl implements ShieldMenu, PluginImpl {
}
