package taurus;

/**
 * The ConversationBanner built by ExtensionRegistry.ConversationBannerFactory.
 */
public class ConversationBannerImpl implements ConversationBanner, PluginImpl {
}
