package taurus;

/**
 * The PhotoBrowserSave built by ExtensionRegistry.PhotoBrowserSaveFactory2.
 */
public class PhotoBrowserSaveImpl implements PhotoBrowserSave, PluginImpl {
}
