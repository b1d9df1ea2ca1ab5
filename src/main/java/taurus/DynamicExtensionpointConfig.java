package taurus;

/**
 * The extension point registered under "dynamic_extensionpoint_config".
 */
public interface DynamicExtensionpointConfig {
}
