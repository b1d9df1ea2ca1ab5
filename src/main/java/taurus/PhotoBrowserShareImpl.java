package taurus;

/**
 * The PhotoBrowserShare built by ExtensionRegistry.PhotoBrowserShareFactory.
 */
public class PhotoBrowserShareImpl implements PhotoBrowserShare, PluginImpl {
}
