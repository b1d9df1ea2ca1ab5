package taurus;

/**
 * The PhotoPreviewPicSavePlugin built by the registry's factory.
 */
public class PhotoPreviewPicSavePluginImpl implements PhotoPreviewPicSavePlugin, PluginImpl {
}
