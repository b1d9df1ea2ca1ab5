package taurus;

/**
 * The ImChatAddAppNameCard built by the registry's factory.
 */
public class ImChatAddAppNameCardImpl implements ImChatAddAppNameCard, PluginImpl {
}
