package taurus;

/**
 * The type ExtensionRegistry.ClearChatPluginFactory2 builds; registerAll registers no key for it.
 */
public interface ClearChatPlugin {
}
