package taurus;

/**
 * The DynamicExtensionpointConfig built by the registry's factory.
 */
public class DynamicExtensionpointConfigImpl implements DynamicExtensionpointConfig, PluginImpl {
}
