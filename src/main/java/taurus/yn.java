package taurus;

/**
 * The ym built by ExtensionRegistry.YmFactory.
 */
public class yn implements ym, PluginImpl {
}
