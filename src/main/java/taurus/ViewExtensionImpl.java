package taurus;

/**
 * The ViewExtension built by the registry's factory.
 */
public class ViewExtensionImpl implements ViewExtension, PluginImpl {
}
