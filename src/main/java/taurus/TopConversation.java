package taurus;

/**
 * The type ExtensionRegistry.TopConversationFactory builds; registerAll registers no key for it.
 */
public interface TopConversation {
}
