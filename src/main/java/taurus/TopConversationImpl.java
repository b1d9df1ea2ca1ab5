package taurus;

/**
 * The TopConversation built by ExtensionRegistry.TopConversationFactory.
 */
public class TopConversationImpl implements TopConversation, PluginImpl {
}
