package taurus;

/**
 * The QrScanPhoto built by ExtensionRegistry.QrScanPhotoFactory2.
 */
public class QrScanPhotoImpl implements QrScanPhoto, PluginImpl {
}
