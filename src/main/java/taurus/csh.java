package taurus;

/**
 * The csg built by ExtensionRegistry.CsgFactory.
 */
public class csh implements csg, PluginImpl {
}
