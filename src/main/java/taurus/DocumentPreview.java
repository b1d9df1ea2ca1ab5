package taurus;

/**
 * The type ExtensionRegistry.DocumentPreviewFactory builds; registerAll registers no key for it.
 */
public interface DocumentPreview {
}
