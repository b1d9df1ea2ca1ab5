package taurus;

/**
 * The idn built by ExtensionRegistry.IdnFactory.
 */
public class ido implements idn, PluginImpl {
}
