package taurus;

/**
 * The fkf built by ExtensionRegistry.FkfFactory.
 */
public class fkg implements fkf, PluginImpl {
}
