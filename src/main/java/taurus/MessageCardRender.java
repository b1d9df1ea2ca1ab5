package taurus;

/**
 * The type ExtensionRegistry.MessageCardRenderFactory builds; registerAll registers no key for it.
 */
public interface MessageCardRender {
}
