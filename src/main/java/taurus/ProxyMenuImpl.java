package taurus;

/**
 * The ProxyMenu built by ExtensionRegistry.ProxyMenuFactory2.
 */
public class ProxyMenuImpl implements ProxyMenu, PluginImpl {
}
