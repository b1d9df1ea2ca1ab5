package taurus;

/**
 * The fom built by ExtensionRegistry.FomFactory.
 */
public class fon implements fom, PluginImpl {
}
