package taurus;

/**
 * The gjw built by ExtensionRegistry.GjwFactory.
 */
public class gjx implements gjw, PluginImpl {
}
