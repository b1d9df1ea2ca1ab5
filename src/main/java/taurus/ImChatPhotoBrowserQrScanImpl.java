package taurus;

/**
 * The ImChatPhotoBrowserQrScan built by the registry's factory.
 */
public class ImChatPhotoBrowserQrScanImpl implements ImChatPhotoBrowserQrScan, PluginImpl {
}
