package taurus;

/**
 * The fmc built by ExtensionRegistry.FmcFactory.
 */
public class fmd implements fmc, PluginImpl {
}
