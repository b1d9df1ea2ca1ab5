package taurus;

/**
 * The PhotoForward built by ExtensionRegistry.PhotoForwardFactory2.
 */
public class PhotoForwardImpl implements PhotoForward, PluginImpl {
}
