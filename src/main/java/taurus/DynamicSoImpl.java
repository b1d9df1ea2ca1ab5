package taurus;

/**
 * The DynamicSo built by ExtensionRegistry.DynamicSoFactory2.
 */
public class DynamicSoImpl implements DynamicSo, PluginImpl {
}
