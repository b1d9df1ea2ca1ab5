package taurus;

/**
 * The type ExtensionRegistry.QrScanPhotoFactory2 builds; registerAll registers no key for it.
 */
public interface QrScanPhoto {
}
