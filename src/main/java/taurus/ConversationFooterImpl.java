package taurus;

/**
 * The ConversationFooter built by ExtensionRegistry.ConversationFooterFactory.
 */
public class ConversationFooterImpl implements ConversationFooter, PluginImpl {
}
