package taurus;

/**
 * The ImChatPhotoBrowserCloudPrint built by the registry's factory.
 */
public class ImChatPhotoBrowserCloudPrintImpl implements ImChatPhotoBrowserCloudPrint, PluginImpl {
}
