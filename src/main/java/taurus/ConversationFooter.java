package taurus;

/**
 * The type ExtensionRegistry.ConversationFooterFactory builds; registerAll registers no key for it.
 */
public interface ConversationFooter {
}
