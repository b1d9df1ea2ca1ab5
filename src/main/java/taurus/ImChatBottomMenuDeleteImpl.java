package taurus;

/**
 * The ImChatBottomMenuDelete built by the registry's factory.
 */
public class ImChatBottomMenuDeleteImpl implements ImChatBottomMenuDelete, PluginImpl {
}
