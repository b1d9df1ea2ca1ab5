package taurus;

/**
 * The grh built by ExtensionRegistry.GrhFactory.
 */
public class gri implements grh, PluginImpl {
}
