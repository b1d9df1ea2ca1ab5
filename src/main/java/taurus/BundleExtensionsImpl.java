package taurus;

/**
 * The BundleExtensions built by the registry's factory.
 */
public class BundleExtensionsImpl implements BundleExtensions, PluginImpl {
}
