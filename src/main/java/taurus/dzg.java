package taurus;

/**
 * The dzf built by ExtensionRegistry.DzfFactory.
 */
public class dzg implements dzf, PluginImpl {
}
