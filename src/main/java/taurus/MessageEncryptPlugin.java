package taurus;

/**
 * The type ExtensionRegistry.MessageEncryptPluginFactory builds; registerAll registers no key for it.
 */
public interface MessageEncryptPlugin {
}
