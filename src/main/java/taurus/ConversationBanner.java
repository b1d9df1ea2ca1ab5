package taurus;

/**
 * The type ExtensionRegistry.ConversationBannerFactory builds; registerAll registers no key for it.
 */
public interface ConversationBanner {
}
