package taurus;

/**
 * The type ExtensionRegistry.LinkPreviewRenderFactory builds; registerAll registers no key for it.
 */
public interface LinkPreviewRender {
}
