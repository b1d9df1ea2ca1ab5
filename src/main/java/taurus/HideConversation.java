package taurus;

/**
 * The type ExtensionRegistry.HideConversationFactory builds; registerAll registers no key for it.
 */
public interface HideConversation {
}
