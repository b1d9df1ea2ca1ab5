package taurus;

/**
 * The ProxyAction built by ExtensionRegistry.ProxyActionFactory.
 */
public class ProxyActionImpl implements ProxyAction, PluginImpl {
}
