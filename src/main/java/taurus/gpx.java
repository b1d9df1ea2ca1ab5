package taurus;

/**
 * The gpw built by ExtensionRegistry.GpwFactory.
 */
public class gpx implements gpw, PluginImpl {
}
