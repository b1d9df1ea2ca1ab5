package taurus;

/**
 * The PhotoEmail built by ExtensionRegistry.PhotoEmailFactory2.
 */
public class PhotoEmailImpl implements PhotoEmail, PluginImpl {
}
