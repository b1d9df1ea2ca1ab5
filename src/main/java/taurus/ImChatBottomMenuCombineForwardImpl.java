package taurus;

/**
 * The ImChatBottomMenuCombineForward built by the registry's factory.
 */
public class ImChatBottomMenuCombineForwardImpl implements ImChatBottomMenuCombineForward, PluginImpl {
}
