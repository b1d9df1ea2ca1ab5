package taurus;

/**
 * The DsoExtension built by the registry's factory.
 */
public class DsoExtensionImpl implements DsoExtension, PluginImpl {
}
