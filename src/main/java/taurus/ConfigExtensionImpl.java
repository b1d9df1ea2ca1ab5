package taurus;

/**
 * The ConfigExtension built by the registry's factory.
 */
public class ConfigExtensionImpl implements ConfigExtension, PluginImpl {
}
