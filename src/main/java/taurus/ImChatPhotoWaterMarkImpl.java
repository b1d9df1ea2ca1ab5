package taurus;

/**
 * The ImChatPhotoWaterMark built by the registry's factory.
 */
public class ImChatPhotoWaterMarkImpl implements ImChatPhotoWaterMark, PluginImpl {
}
