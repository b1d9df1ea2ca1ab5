package taurus;

/**
 * The PhotoRecognize built by ExtensionRegistry.PhotoRecognizeFactory.
 */
public class PhotoRecognizeImpl implements PhotoRecognize, PluginImpl {
}
