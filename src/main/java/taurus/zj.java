package taurus;

/**
 * The zi built by ExtensionRegistry.ZiFactory.
 */
public class zj implements zi, PluginImpl {
}
