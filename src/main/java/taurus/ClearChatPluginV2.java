package taurus;

/**
 * The type ExtensionRegistry.ClearChatPluginV2Factory2 builds; registerAll registers no key for it.
 */
public interface ClearChatPluginV2 {
}
