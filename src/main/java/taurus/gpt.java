package taurus;

/**
 * The gps built by ExtensionRegistry.GpsFactory.
 */
public class gpt implements gps, PluginImpl {
}
