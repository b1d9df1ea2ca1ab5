package taurus;

/**
 * The ResourceLoader built by ExtensionRegistry.ResourceLoaderFactory.
 */
public class ResourceLoaderImpl implements ResourceLoader, PluginImpl {
}
