package taurus;

/**
 * The HideConversation built by ExtensionRegistry.HideConversationFactory.
 */
public class HideConversationImpl implements HideConversation, PluginImpl {
}
