package taurus;

/**
 * The type ExtensionRegistry.SecretChatPluginFactory builds; registerAll registers no key for it.
 */
public interface SecretChatPlugin {
}
