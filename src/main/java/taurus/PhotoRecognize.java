package taurus;

/**
 * The type ExtensionRegistry.PhotoRecognizeFactory builds; registerAll registers no key for it.
 */
public interface PhotoRecognize {
}
