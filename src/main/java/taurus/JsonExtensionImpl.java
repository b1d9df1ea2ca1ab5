package taurus;

/**
 * The JsonExtension built by the registry's factory.
 */
public class JsonExtensionImpl implements JsonExtension, PluginImpl {
}
