package taurus;

/**
 * The type ExtensionRegistry.RichTextRenderFactory builds; registerAll registers no key for it.
 */
public interface RichTextRender {
}
