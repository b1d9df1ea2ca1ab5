package taurus;

/**
 * The ImChatPhotoBrowserExtractImgText built by the registry's factory.
 */
public class ImChatPhotoBrowserExtractImgTextImpl implements ImChatPhotoBrowserExtractImgText, PluginImpl {
}
