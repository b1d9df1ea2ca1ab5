package taurus;

/**
 * The type ExtensionRegistry.FilePreviewFactory builds; registerAll registers no key for it.
 */
public interface FilePreview {
}
